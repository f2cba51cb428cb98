/*
 * Classifies and takes apart workplace urls by regular expression. Each is* check builds a regex
 * with UrlUtils.buildPattern from https, the url's own host and a path pattern, and the whole url
 * must match. Most of them also require matchesDomain, so the host must equal the given domain.
 * The get* and parse functions cut an id out by prefix offset, split or capture group, and give an
 * empty value for null or empty input.
 */
package app.camera

import app.data.NewsItem
import unnamed.UrlUtils
import java.net.URI

object WorkplaceLinks {
    /**
     * matchesDomain already rejects null or empty input; the isNullOrEmpty check after it lets url
     * smart-cast to String for matches. Ids allow only lowercase letters, digits and hyphens, so
     * /pages/Team fails while /pages/team/apps/blog/news passes.
     */
    fun isPagesAppLink(url: String?, domain: String): Boolean =
        matchesDomain(url, domain) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern("https://", UrlUtils.hostOf(url), "\\/pages/([a-z0-9\\-]*)\\/?(apps\\/(timeline|blog)\\/([a-z0-9\\-]*))?")}"))

    /**
     * The apps tail is optional here too, so a bare /workspaces/ops/ matches.
     */
    fun isWorkspaceTimelineOrBlogLink(url: String?, domain: String): Boolean =
        matchesDomain(url, domain) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern("https://", UrlUtils.hostOf(url), "\\/workspaces/([a-z0-9\\-]*)\\/?(apps\\/(timeline|blog)\\/([a-z0-9\\-]*))?")}"))

    /**
     * The .* parts accept any text, '/' and capitals included, between the space and
     * /apps/content/.
     */
    fun isContentAppLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/(pages|workspaces)/.*/apps/content/.*")}"))

    /**
     * The trailing (.*)? lets any text follow /events, so /events, /events/abc and /events?x all
     * pass and the id group narrows nothing.
     */
    fun isEventLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/events(/([a-z0-9\\-]+)/?)?(.*)?")}"))

    fun isCreateLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = ".*(events|pages|workspaces)/create.*")}"))

    /**
     * Exactly two lowercase, digit or hyphen segments must follow /files/, as in
     * /files/a1/b2/rest.
     */
    fun isFileLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/files\\/([a-z0-9\\-]*)\\/([a-z0-9\\-]*)\\/?(.*)?")}"))

    /**
     * The slash after home is required: /home fails, /home/abc matches.
     */
    fun isHomeLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/home/.*$")}"))

    fun isFileLibraryLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/pages/([a-z0-9\\-]*)\\/?(apps\\/file-library\\/([a-z0-9\\-]*))\\/?(.*)?")}"))

    fun isWorkspaceFileLibraryLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/workspaces/([a-z0-9\\-]*)\\/?(apps\\/file-library\\/([a-z0-9\\-]*))\\/?(.*)?")}"))

    /**
     * Since matches needs the whole url, the lazy closing .*? still takes in any query or fragment
     * after the list view id.
     */
    fun isWikiListViewLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) &&
            !url.isNullOrEmpty() &&
            url.matches(
                Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/(pages|workspaces)\\/([a-z0-9\\-]*)\\/?(apps\\/wiki\\/([a-z0-9\\-]*))\\/list\\/view\\/([a-z0-9\\-]*).*?")}"""),
            )

    fun isTimelineItemLink(url: String?, domain: String): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            url.matches(Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/timeline\\/item\\/(.*)")}"""))

    /**
     * Accepts either remote timeline-item or comms posts paths; getPostId reads ids from the same
     * two prefixes but only hex ones.
     */
    fun isCommsPostLink(
        url: String?,
        domain: String,
    ): Boolean =
        matchesDomain(
            url = url,
            domain = domain,
        ) && !url.isNullOrEmpty() &&
            (
                url.matches(Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/web/timeline-items/remote/(.*)")}""")) ||
                    url.matches(Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/comms/posts/(.*)")}"""))
            )

    /**
     * This and the next two checks skip matchesDomain, so no domain is compared; the host in the
     * pattern is the url's own.
     */
    fun isBlogAppLink(url: String?): Boolean =
        !url.isNullOrEmpty() &&
            url.matches(Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/(pages|workspaces)/.*/apps/blog/.*")}"""))

    fun isBlogViewLink(url: String?): Boolean =
        !url.isNullOrEmpty() &&
            url.matches(
                Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "/(pages|workspaces)/(.*)\\/apps\\/blog\\/(.*)\\/view\\/(.*)")}"""),
            )

    /**
     * The optional activity or info tail must follow the id directly, so /profile/u1/posts fails.
     */
    fun isProfileLink(url: String?): Boolean =
        !url.isNullOrEmpty() &&
            url.matches(Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = UrlUtils.hostOf(url), pattern = "\\/profile\\/([a-z0-9\\-]*)\\/?(activity|info)?")}"""))

    /**
     * Compares java.net.URI's host with domain by exact string equality, so subdomains and
     * different letter case fail; parse errors are caught as false, and a url without a host gives
     * null, which never matches.
     */
    fun matchesDomain(
        url: String?,
        domain: String,
    ) = if (!url.isNullOrEmpty()) {
        try {
            val uri = URI(url)
            uri.host == domain
        } catch (e: Exception) {
            false
        }
    } else {
        false
    }

    fun getBlogId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            // A url java.net.URI cannot parse throws here; only matchesDomain catches that.
            val host = URI(url).host

            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/.*/apps/blog/")}""").find(url)?.value
            url.substring(matches?.length ?: 0).split("/").first()
        } else {
            ""
        }

    fun getPostId(url: String?): String? =
        if (!url.isNullOrEmpty()) {
            val hostOf = UrlUtils.hostOf(url)
            val timelineRegex =
                Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = hostOf, pattern = "/web/timeline-items/remote/([a-fA-F0-9\\-]+)")}""")
            val postRegex =
                Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = hostOf, pattern = "/comms/posts/([a-fA-F0-9\\-]+)")}""")

            postRegex.find(url)?.groupValues?.get(1) ?: timelineRegex.find(url)?.groupValues?.get(1)
        } else {
            ""
        }

    fun getPageId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            url.substring("https://$host/pages/".length).split("/").first()
        } else {
            ""
        }

    fun getPageSpaceId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/")}""").find(url)?.value
            url.substring(matches?.length ?: 0).split("/").first()
        } else {
            ""
        }

    fun getFilePathSegments(url: String?): List<String> =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            url.substring("https://$host/files/".length).split("/").take(2)
        } else {
            emptyList()
        }

    // Text after the last '/', cut at the last '?' if there is one
    fun getLastPathSegment(url: String?): String =
        if (!url.isNullOrEmpty()) {
            url.substringBeforeLast("?").substringAfterLast("/")
        } else {
            ""
        }

    fun getProfileId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            url.substring("https://$host/profile/".length).split("/").first()
        } else {
            ""
        }

    fun getWikiAppId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/.*/apps/wiki/")}""").find(url)?.value
            url.substring(matches?.length ?: 0).split("/").first()
        } else {
            ""
        }

    fun getWorkspaceId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            url.substring("https://$host/workspaces/".length).split("/").first()
        } else {
            ""
        }

    fun getWikiId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/(.*)/apps/wiki/(.*)/list/view/")}""").find(url)?.value
            // The prefix ends at the last /list/view/; cutting at '/' or '#', then at '?', turns
            // abc?x=1#top into abc.
            val findFirst = url.substring(matches?.length ?: 0).split("/", "#").first()

            if (findFirst.contains("?")) {
                findFirst.split("?").first()
            } else {
                findFirst
            }
        } else {
            ""
        }

    fun getContentId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/.*/apps/content/")}""").find(url)?.value
            // Only '/' and '#' end the id, so a query stays: .../apps/content/c9?x=1 gives c9?x=1.
            url.substring(matches?.length ?: 0).split("/", "#").first()
        } else {
            ""
        }

    fun getFileLibraryId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/.*/apps/file-library/")}""").find(url)?.value
            url.substring(matches?.length ?: 0).split("/").first()
        } else {
            ""
        }

    fun getSpaceId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            val matches = Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/(pages|workspaces)/")}""").find(url)?.value
            url.substring(matches?.length ?: 0).split("/").first()
        } else {
            ""
        }

    fun getEventId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/events/([\\w-]+)/?")}""").let {
                it.find(url)?.groupValues?.getOrNull(1) ?: ""
            }
        } else {
            ""
        }

    fun getHomeId(url: String?): String =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            Regex("""${UrlUtils.buildPattern(protocol = "https://", domain = host, pattern = "/home/([\\w-]+)/?")}""").let {
                it.find(url)?.groupValues?.getOrNull(1) ?: ""
            }
        } else {
            ""
        }

    val contentTypes =
        listOf(
            "Blog article",
            "Timeline post",
            "Comms post",
            "File / Folder",
            "Blog app",
            "Wiki app",
            "Content app",
            "Page",
            "Community",
            "User Profile",
            "Homepage",
        )

    fun parseBlogArticle(url: String?): NewsItem =
        if (!url.isNullOrEmpty()) {
            val host = URI(url).host
            // Only a '#' fragment is removed from the last segment; a query string stays in the
            // slug.
            val slug = url.substring(url.lastIndexOf('/') + 1).substringBefore("#")
            // Takes the text between the blog prefix and the last /view; without /view,
            // lastIndexOf gives -1 and substring throws.
            val confluenceServerPath =
                (
                    Regex("""${UrlUtils.buildPattern(
                        protocol = "https://",
                        domain = host,
                        pattern = "/(pages|workspaces)/(.*)/apps/blog/",
                    )}""").find(url)?.value?.length ?: 0
                ).let { start ->
                    url.substring(start, url.lastIndexOf("/view"))
                }
            val pageId = getSpaceId(url)
            NewsItem(id = slug, appId = confluenceServerPath, senderId = pageId)
        } else {
            NewsItem("")
        }
}
