// Stand-in for the company server the app signs in to and talks to (no such server can be had):
// a small HTTP server on this machine that keeps its users, sessions and devices in memory and
// answers the calls the app makes, shaped as the app's request and response classes say.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn(
    /** How long an access token is accepted, in milliseconds. */
    private val accessTokenLifetimeMillis: Long = 3_600_000,
    private val tenant: String = "stand-in",
) : AutoCloseable {
    data class User(val id: String, val firstName: String, val lastName: String, val email: String) {
        val displayName get() = "$firstName $lastName"
    }

    private data class Session(val userId: String, val accessToken: String, val refreshToken: String, val expiresAt: Long)

    val users = ConcurrentHashMap<String, User>()
    /** The profile picture of each user that has one: the uid of an upload (served at web/uploads/{uid}). */
    val avatars = ConcurrentHashMap<String, String>()
    /** The update id of each user (the contact sync pages the colleagues by it). */
    private val userUpdateIds = ConcurrentHashMap<String, Long>()
    /** Authorization codes a sign-in page hands out, and the user each one signs in. */
    private val authorizationCodes = ConcurrentHashMap<String, String>()
    private val sessionsByAccess = ConcurrentHashMap<String, Session>()
    private val sessionsByRefresh = ConcurrentHashMap<String, Session>()
    /** The passwords of the users that may sign in with one, by user id. */
    private val passwords = ConcurrentHashMap<String, String>()
    /** The push tokens registered per user, by device name. */
    val devices = ConcurrentHashMap<String, MutableMap<String, String>>()

    /** A notification of a user, as the server makes one when something concerns the user. */
    data class Notification(val id: String, val userId: String, val messageKey: String, val arguments: List<String>, val excerpt: String?,
                            val typeName: String, val targetId: String?, val targetName: String?, val created: Long,
                            var seen: Boolean = false, var clicked: Boolean = false)

    /** The users' notifications, newest last. */
    val notifications = java.util.concurrent.CopyOnWriteArrayList<Notification>()

    /** Gives the user a new notification (up to four message arguments), unseen and unread. */
    fun addNotification(userId: String, messageKey: String, typeName: String, arguments: List<String> = emptyList(), excerpt: String? = null,
               targetId: String? = null, targetName: String? = null): Notification =
        Notification(UUID.randomUUID().toString(), userId, messageKey, arguments.take(4), excerpt, typeName, targetId, targetName,
            System.currentTimeMillis()).also { notifications += it }

    /** The notification groups the server knows (hnotif), each sent on these channels, on until a user turns one off. */
    val notificationGroups = java.util.concurrent.CopyOnWriteArrayList<String>()
    val notificationChannels = listOf("PUSH", "EMAIL")
    /** Each user's settings that differ from the default: (group, channel) to active. */
    val notificationSettings = ConcurrentHashMap<String, MutableMap<Pair<String, String>, Boolean>>()

    /** The user's notification settings per group and channel, or one setting changed. */
    private fun notificationSettings(exchange: HttpExchange, user: User, method: String) {
        val own = notificationSettings.getOrPut(user.id) { ConcurrentHashMap() }
        if (method == "POST") {
            val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
            fun field(name: String) = (body[name] as? JsonPrimitive)?.content ?: ""
            if (field("groupTypeName") !in notificationGroups || field("channelName") !in notificationChannels) return exchange.send(400, error("no such setting"))
            own[field("groupTypeName") to field("channelName")] = field("active").toBoolean()
        }
        exchange.send(200, JsonArray(notificationGroups.map { group ->
            buildJsonObject {
                put("groupName", group)
                put("notificationChannelSettingResponseBody", JsonArray(notificationChannels.map { channel ->
                    buildJsonObject { put("channelName", channel); put("notificationActive", own[group to channel] ?: true); put("enabled", true) }
                }))
            }
        }))
    }

    /** An article of a wiki app of a sender (page or community) with its text; parentId null for the top level. */
    data class WikiArticle(val id: String, val senderId: String, val appId: String, val authorId: String, val title: String, val parentId: String?, val created: Long, val text: String = "")

    /** An article of a blog app of a sender (page or community). */
    data class BlogArticle(val id: String, val senderId: String, val appId: String, val authorId: String, val title: String, val teaserText: String, val created: Long)

    /** A comment on a target (a wiki article, a timeline item, ...). */
    data class Comment(val id: String, val targetId: String, val targetType: String, val authorId: String, val message: String, val created: Long,
                       val attachments: List<Upload> = emptyList())

    /** The wiki articles, by id. */
    val wikiArticles = ConcurrentHashMap<String, WikiArticle>()
    val comments = java.util.concurrent.CopyOnWriteArrayList<Comment>()
    /** The blog articles, by id. */
    val blogArticles = ConcurrentHashMap<String, BlogArticle>()
    /** The timeline items that the tenant features (the dashboard's news), in order. */
    val featuredPostIds = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** A section of the home dashboard; [settingsId] names the topic of a hero teaser. */
    data class DashboardSection(val id: String, val name: String, val title: String = "", val active: Boolean = true, val settingsId: String? = null)

    /** The server's version (major, minor, patch) that `web/version` answers; FeatureAccess gates features on it. */
    var serverVersion: List<Int> = listOf(29, 0, 0)
    /** The content languages the company has switched on (`web/languages/active`). */
    val activeLanguages = java.util.concurrent.CopyOnWriteArrayList(listOf("en"))
    /**
     * The company's settings (`web/settings`) by the app's names for them (SettingsResponse), e.g.
     * `settings["launchpadActive"] = true`; values are booleans, texts, lists and maps; those not held are off.
     */
    val settings = ConcurrentHashMap<String, Any>()

    /** The home dashboard's sections, in the order the tenant set them (the app's mobile settings). */
    val dashboardOrder = java.util.concurrent.CopyOnWriteArrayList<DashboardSection>()
    /** The hero teaser topics' headlines, by topic id. */
    val heroTeasers = ConcurrentHashMap<String, List<String>>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        start()
    }

    /** The app's domain setting that points it at this server. */
    val domain: String get() = "http://127.0.0.1:${front.localPort}"

    fun addUser(firstName: String, lastName: String, email: String, password: String? = null): User =
        User(UUID.randomUUID().toString(), firstName, lastName, email).also { user ->
            userUpdateIds[user.id] = updateIds.incrementAndGet()
            users[user.id] = user
            password?.let { passwords[user.id] = it }
        }

    /** The oldest app version ("X-Client-Version") the server still serves, as numbers. */
    var minimumClientVersion: List<Int> = emptyList()

    /** What a successful sign-in page redirects the app with: a code for the token endpoint. */
    fun issueAuthorizationCode(userId: String): String =
        UUID.randomUUID().toString().also { authorizationCodes[it] = userId }

    fun addWikiArticle(senderId: String, appId: String, authorId: String, title: String, parentId: String? = null, text: String = ""): WikiArticle =
        WikiArticle(UUID.randomUUID().toString(), senderId, appId, authorId, title, parentId, System.currentTimeMillis(), text)
            .also { wikiArticles[it.id] = it }

    fun addBlogArticle(senderId: String, appId: String, authorId: String, title: String, teaserText: String = ""): BlogArticle =
        BlogArticle(UUID.randomUUID().toString(), senderId, appId, authorId, title, teaserText, System.currentTimeMillis())
            .also { blogArticles[it.id] = it }

    /** Opens a session for the user directly, as a finished sign-in leaves it. */
    fun signIn(userId: String): Pair<String, String> = newSession(userId).let { it.accessToken to it.refreshToken }

    override fun close() {
        front.close()
        sockets.forEach { runCatching { it.connection.close() } }
        server.stop(0)
    }

    private fun newSession(userId: String): Session {
        val session = Session(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString(),
            System.currentTimeMillis() + accessTokenLifetimeMillis)
        sessionsByAccess[session.accessToken] = session
        sessionsByRefresh[session.refreshToken] = session
        return session
    }

    /** Session check (hwork): each user's CSRF token, the same while signed in. */
    private val csrfTokens = ConcurrentHashMap<String, String>()

    /** Ends all sessions of the user, as a server that revokes them. */
    fun endSessions(userId: String) {
        sessionsByAccess.values.filter { it.userId == userId }.forEach(::endSession)
        csrfTokens.remove(userId)
    }

    private fun endSession(session: Session) {
        sessionsByAccess.remove(session.accessToken)
        sessionsByRefresh.remove(session.refreshToken)
    }

    /** How many requests each method and path got, e.g. "GET /web/communities" (a list's fetches). */
    val served = ConcurrentHashMap<String, Int>()

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val method = exchange.requestMethod
        served.merge("$method $path", 1, Int::plus)
        // Sign-in (hlogin): an app older than the server's minimum version must be updated first.
        val version = exchange.requestHeaders.getFirst("X-Client-Version")?.split('.')?.map { it.toIntOrNull() ?: 0 }
        if (version != null && (0 until maxOf(version.size, minimumClientVersion.size))
                .map { (version.getOrNull(it) ?: 0) - (minimumClientVersion.getOrNull(it) ?: 0) }.firstOrNull { it != 0 }.let { it != null && it < 0 }) {
            return exchange.send(400, buildJsonObject { put("errorStatus", "MESSENGER_VERSION_OUTDATED") })
        }
        if (method == "POST" && path == "/api/oauth/token") return token(exchange)
        if (method == "POST" && path == "/web/auth/login") return login(exchange)
        // A blog article's audio (/web/articles/audio/blog-articles/{id}/{language}), as the app's player fetches it: no session.
        if (method == "GET" && path.startsWith("/web/articles/audio/blog-articles/")) return articleAudio(exchange, path.split('/')[5])
        val user = authorizedUser(exchange) ?: return exchange.send(401, error("unauthorized"))
        val segments = path.trim('/').split('/').drop(1) // after the API context ("web" or "api")
        when {
            method == "GET" && segments == listOf("csrf") -> exchange.send(200, buildJsonObject {
                put("token", csrfTokens.getOrPut(user.id) { UUID.randomUUID().toString() }); put("parameterName", "_csrf"); put("headerName", "X-CSRF-TOKEN")
            })
            method == "GET" && segments == listOf("users", "me") -> exchange.send(200, contact(user))
            method == "GET" && segments == listOf("users") && query(exchange)["_orderBy"] != null -> {
                // A page of the users by update id in the order "_orderBy" names, above "min" and below "max".
                val params = query(exchange)
                val min = params["min"]?.toLongOrNull()
                val max = params["max"]?.toLongOrNull()
                val limit = params["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 100
                val listed = users.values.filter { val id = userUpdateIds.getValue(it.id); (min == null || id > min) && (max == null || id < max) }
                    .sortedBy { userUpdateIds.getValue(it.id) }.let { if (params["_orderBy"].orEmpty().endsWith("DESC")) it.reversed() else it }
                exchange.send(200, page(listed.take(limit).map(::contact), listed.size <= limit, listed.size))
            }
            method == "GET" && segments == listOf("users") -> {
                // Repeated "ids" pairs select those users; without any, every user is listed.
                val ids = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.startsWith("ids=") }
                    .flatMap { URLDecoder.decode(it.substringAfter('='), "UTF-8").split(',') }
                val listed = if (ids.isEmpty()) users.values.sortedBy { it.displayName } else ids.mapNotNull { users[it] }
                exchange.send(200, JsonArray(listed.map(::contact)))
            }
            method == "GET" && segments == listOf("version") -> exchange.send(200, buildJsonObject {
                put("info", buildJsonObject { put("version", buildJsonObject {
                    put("major", serverVersion[0]); put("minor", serverVersion.getOrElse(1) { 0 }); put("patch", serverVersion.getOrElse(2) { 0 })
                }) })
            })
            method == "GET" && segments == listOf("languages", "active") -> exchange.send(200, buildJsonObject { put("languages", JsonArray(activeLanguages.map(::JsonPrimitive))) })
            method == "GET" && segments == listOf("settings") -> exchange.send(200, toJson(settings))
            method == "GET" && segments == listOf("authorization", "jwt") -> exchange.send(200, buildJsonObject {
                put("token", "${user.id}.${UUID.randomUUID()}")
            })
            method == "POST" && segments.size == 3 && segments[0] == "users" && segments[2] == "devices" -> {
                if (segments[1] != user.id) return exchange.send(403, error("forbidden"))
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val name = (body["deviceName"] as? JsonPrimitive)?.content ?: return exchange.send(400, error("deviceName missing"))
                val token = (body["token"] as? JsonPrimitive)?.content ?: return exchange.send(400, error("token missing"))
                devices.getOrPut(user.id) { ConcurrentHashMap() }[name] = token
                exchange.send(201, null)
            }
            method == "PUT" && segments.size == 3 && segments[0] == "users" && segments[2] == "avatar" -> {
                // The user's picture becomes the upload that "uid" names.
                if (segments[1] != user.id) return exchange.send(403, error("forbidden"))
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val uid = (body["uid"] as? JsonPrimitive)?.content?.takeIf { uploads.containsKey(it) } ?: return exchange.send(400, error("no such upload"))
                avatars[user.id] = uid
                exchange.send(200, contact(user))
            }
            method == "GET" && segments.size == 6 && segments[0] == "senders" && segments[2] == "apps" && segments.drop(4) == listOf("wiki", "articles") ->
                wikiArticles(exchange, segments[1], segments[3])
            method == "GET" && segments.size == 7 && segments[0] == "senders" && segments[2] == "apps" && segments.subList(4, 6) == listOf("wiki", "articles") ->
                wikiArticles[segments[6]]?.takeIf { it.senderId == segments[1] && it.appId == segments[3] }
                    ?.let { exchange.send(200, wikiArticle(it)) } ?: exchange.send(404, error("no such article"))
            method == "GET" && segments.size == 3 && segments[0] == "senders" && segments[2] == "apps" -> exchange.send(200, JsonArray(senderApps(segments[1])))
            method == "GET" && segments == listOf("blog-articles") -> blogArticles(exchange)
            method == "POST" && segments == listOf("blog-articles", "latest") -> {
                // The newest articles of all apps, as many as the request's limit, shuffled when it asks.
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val latest = blogArticles.values.sortedByDescending { it.created }.take((body["limit"] as? JsonPrimitive)?.content?.toIntOrNull() ?: BLOG_PAGE_SIZE)
                exchange.send(200, JsonArray((if ((body["shuffle"] as? JsonPrimitive)?.content == "true") latest.shuffled() else latest).map(::blogArticle)))
            }
            method == "GET" && segments.size == 2 && segments[0] == "blog-articles" && segments[1] != "trending" ->
                blogArticles[segments[1]]?.let { exchange.send(200, blogArticle(it)) } ?: exchange.send(404, error("no such article"))
            method == "GET" && segments == listOf("blog-articles", "trending") -> {
                // The articles of the last "days", most liked and commented first, as many as "limit".
                val params = query(exchange)
                val since = System.currentTimeMillis() - (params["days"]?.toLongOrNull() ?: 30) * 86_400_000
                exchange.send(200, JsonArray(blogArticles.values.filter { it.created >= since }
                    .sortedByDescending { article -> likes[article.id].orEmpty().size + comments.count { it.targetId == article.id } }
                    .take(params["limit"]?.toIntOrNull() ?: BLOG_PAGE_SIZE).map(::blogArticle)))
            }
            method == "GET" && segments == listOf("featured-posts") -> exchange.send(200, JsonArray(featuredPostIds.mapNotNull { timelineItems[it] }.map { item ->
                buildJsonObject { put("id", item.id); put("title", item.message); put("publisher", buildJsonObject { put("id", item.authorId); put("type", "user") }) }
            }))
            method == "GET" && segments == listOf("comments") && queryAll(exchange, "ids").isNotEmpty() -> {
                // The first page of comments on each target, with the number of all its comments.
                val type = query(exchange)["targetType"]
                exchange.send(200, JsonObject(queryAll(exchange, "ids").associateWith { id ->
                    val on = comments.filter { it.targetId == id && it.targetType == type }.sortedBy { it.created }
                    page(on.take(COMMENT_PAGE_SIZE).map { comment(it, user.id) }, on.size <= COMMENT_PAGE_SIZE, on.size)
                }))
            }
            method == "POST" && segments == listOf("comments") -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                fun field(name: String) = (body[name] as? JsonPrimitive)?.content
                // The files named by uid must have been uploaded before.
                val files = (body["attachments"] as? JsonArray).orEmpty().map { uploads[(it as JsonPrimitive).content] }
                if (null in files) return exchange.send(400, error("no such upload"))
                val comment = Comment(UUID.randomUUID().toString(), field("targetId") ?: return exchange.send(400, error("targetId missing")),
                    field("targetType") ?: return exchange.send(400, error("targetType missing")), field("authorId") ?: user.id, field("message").orEmpty(), System.currentTimeMillis(),
                    files.filterNotNull())
                comments += comment
                exchange.send(201, comment(comment, user.id))
                pushComment(comment)
            }
            method == "GET" && segments == listOf("notifications") -> {
                val params = query(exchange)
                val size = params["size"]?.toIntOrNull()?.coerceAtLeast(1) ?: NOTIFICATION_PAGE_SIZE
                val page = params["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                val own = notifications.filter { it.userId == user.id }.sortedByDescending { it.created }
                exchange.send(200, page(own.drop(page * size).take(size).map(::notification), (page + 1) * size >= own.size, own.size))
            }
            segments == listOf("notifications", "settings") -> notificationSettings(exchange, user, method)
            method == "GET" && segments.size == 2 && segments[0] == "notifications" ->
                notifications.firstOrNull { it.id == segments[1] && it.userId == user.id } // opened by its user: read
                    ?.let { it.seen = true; it.clicked = true; exchange.send(200, notification(it)) } ?: exchange.send(404, error("no such notification"))
            method == "POST" && segments == listOf("notifications", "seen") -> {
                notifications.filter { it.userId == user.id }.forEach { it.seen = true }
                exchange.send(200, null)
            }
            method == "POST" && segments == listOf("notifications", "clicked") -> {
                notifications.filter { it.userId == user.id }.forEach { it.seen = true; it.clicked = true }
                exchange.send(200, null)
            }
            segments.firstOrNull() == "message-channels" -> chat(exchange, user, method, segments.drop(1))
            method == "POST" && segments == listOf("uploads") -> exchange.send(201, upload(exchange))
            method == "GET" && segments.size == 2 && segments[0] == "uploads" -> {
                val upload = uploads[segments[1]] ?: return exchange.send(404, error("no such upload"))
                downloads.merge(upload.uid, 1, Int::plus)
                exchange.responseHeaders.add("Content-Type", upload.contentType)
                exchange.sendResponseHeaders(200, upload.bytes.size.toLong())
                exchange.responseBody.write(upload.bytes)
            }
            method == "GET" && segments.size == 4 && segments.take(2) == listOf("messaging", "channels") && segments[3] == "attachments" -> {
                // The files sent in a channel of the user, newest first, 20 a page.
                val channel = channels[segments[2]]?.takeIf { user.id in it.memberIds } ?: return exchange.send(404, error("no such channel"))
                val files = chatMessages.filter { it.channelId == channel.id }.reversed().flatMap { it.attachments }
                val page = query(exchange)["page"]?.toIntOrNull() ?: 0
                exchange.send(200, page(files.drop(page * 20).take(20).map(::chatAttachment), files.size <= (page + 1) * 20, files.size))
            }
            method == "GET" && segments == listOf("global-search") -> exchange.send(200, search(query(exchange)["searchTerm"].orEmpty()))
            method == "GET" && segments == listOf("mobile", "settings") -> exchange.send(200, JsonArray(dashboardOrder.map { section ->
                buildJsonObject {
                    put("id", section.id); put("name", section.name); put("active", section.active); put("title", section.title)
                    section.settingsId?.let { put("settings", buildJsonObject { put("id", it) }) }
                }
            }))
            method == "GET" && segments.size == 3 && segments.take(2) == listOf("coyo-hero-teaser-service", "topic") ->
                heroTeasers[segments[2]]?.let { headlines ->
                    exchange.send(200, buildJsonObject {
                        put("id", segments[2])
                        put("teasers", JsonArray(headlines.map { headline -> buildJsonObject { put("headline", headline) } }))
                    })
                } ?: exchange.send(404, error("no such topic"))
            segments.size >= 4 && segments[0] == "senders" && segments[2] == "apps" && forms[segments[3]]?.senderId == segments[1] ->
                form(exchange, user, method, forms.getValue(segments[3]), segments.drop(4))
            method == "GET" && segments.size in 4..5 && segments[0] == "senders" && segments[2] == "documents" && segments.getOrNull(4) in setOf(null, "files") -> documents(exchange, segments[1], segments.drop(3))
            segments.firstOrNull() == "communities" -> communities(exchange, user, method, segments.drop(1))
            segments.firstOrNull() == "events" -> events(exchange, user, method, segments.drop(1))
            segments.firstOrNull() == "pages" -> pages(exchange, user, method, segments.drop(1))
            segments.size >= 3 && segments[0] == "users" && segments[2] == "subscriptions" -> subscriptions(exchange, user, method, segments[1], segments.drop(3))
            segments.firstOrNull() in setOf("timeline-items", "like-targets", "reports") || segments == listOf("comments") -> timeline(exchange, user, method, segments)
            // --- Comments (hfeed9b): the author of a comment (or reply) deletes it ---
            method == "DELETE" && segments.size == 2 && segments[0] == "comments" -> {
                val comment = comments.firstOrNull { it.id == segments[1] } ?: return exchange.send(404, error("no such comment"))
                if (comment.authorId != user.id) return exchange.send(403, error("forbidden"))
                comments -= comment
                exchange.send(200, null)
            }
            // --- Translations (hcomments): no translation service is rebuilt; the text comes back marked with the language asked for ---
            method == "POST" && segments == listOf("translations") -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                fun field(name: String) = (body[name] as? JsonPrimitive)?.content.orEmpty()
                exchange.send(200, buildJsonObject { put("key", field("id")); put("translation", "[${field("language")}] ${field("text")}") })
            }
            // --- Analytics: the viewed entities' events that the app sends in batches, kept per user ---
            method == "POST" && segments == listOf("analytics", "events") -> {
                val events = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonArray
                analyticsEvents.getOrPut(user.id) { java.util.concurrent.CopyOnWriteArrayList() } += events.map { it as JsonObject }
                exchange.send(201, null)
            }
            method == "GET" && segments == listOf("launchpad", "categories") -> exchange.send(200, launchpadCategories(query(exchange)["size"]?.toIntOrNull() ?: 100))
            else -> exchange.send(404, error("no such call: $method $path"))
        }
    }

    /** The analytics events each user's app sent (`web/analytics/events`), in the order they came. */
    val analyticsEvents = ConcurrentHashMap<String, MutableList<JsonObject>>()

    // --- Launchpad (hset2): the company's link categories, each with its links ---

    data class LaunchpadLink(val id: String, val category: String, val title: String, val url: String)
    private val launchpadLinks = java.util.concurrent.CopyOnWriteArrayList<LaunchpadLink>()

    fun addLaunchpadLink(category: String, title: String, url: String): LaunchpadLink =
        LaunchpadLink(UUID.randomUUID().toString(), category, title, url).also { launchpadLinks += it }

    private fun launchpadCategories(size: Int) = JsonArray(launchpadLinks.groupBy { it.category }.entries.take(size).map { (name, links) ->
        buildJsonObject {
            put("id", name); put("name", name)
            put("content", buildJsonObject {
                put("content", JsonArray(links.map { link -> buildJsonObject { put("id", link.id); put("title", link.title); put("url", link.url) } }))
            })
        }
    })

    // --- Timeline (hfeed): posts, the likes of a post or comment, shares and reports ---

    data class TimelineItem(val id: String, val authorId: String, val message: String, val created: Long, val type: String = "post", val recipientIds: List<String> = emptyList(),
                            val attachments: List<Upload> = emptyList())
    data class Share(val itemId: String, val userId: String, val message: String)
    data class Report(val targetType: String, val targetId: String, val userId: String, val reason: String)

    /** The timeline items by id; who likes each target (item or comment) by target id; the shares and reports made. */
    val timelineItems = ConcurrentHashMap<String, TimelineItem>()
    /** The global permissions every user has (the news feeds need ACCESS_NEWS). */
    val globalPermissions = java.util.concurrent.CopyOnWriteArrayList(listOf("USE_MESSAGING", "ACCESS_COLLEAGUE_LIST"))
    val likes = ConcurrentHashMap<String, MutableSet<String>>()
    val shares = java.util.concurrent.CopyOnWriteArrayList<Share>()
    val reports = java.util.concurrent.CopyOnWriteArrayList<Report>()

    /** Items made one after the other get ascending creation times (the timeline pages by them). */
    fun addTimelineItem(authorId: String, message: String): TimelineItem =
        TimelineItem(UUID.randomUUID().toString(), authorId, message, maxOf(System.currentTimeMillis(), (timelineItems.values.maxOfOrNull { it.created } ?: 0) + 1))
            .also { timelineItems[it.id] = it }

    fun addComment(targetId: String, targetType: String, authorId: String, message: String): Comment =
        Comment(UUID.randomUUID().toString(), targetId, targetType, authorId, message, System.currentTimeMillis()).also { comments += it; pushComment(it) }

    private fun timeline(exchange: HttpExchange, user: User, method: String, segments: List<String>) {
        fun body() = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
        when {
            method == "GET" && segments == listOf("timeline-items") -> {
                // A page of a timeline, newest first, before a date: "personal" is what the user sees (public items,
                // the user's own and those addressed to the user), "sender" the sender's own and those addressed to it.
                val params = query(exchange)
                val senderId = params["senderId"].orEmpty()
                val before = params["before"]?.let { java.time.Instant.parse(it).toEpochMilli() } ?: Long.MAX_VALUE
                val on = timelineItems.values.filter {
                    it.created < before && if (params["type"] == "sender") it.authorId == senderId || senderId in it.recipientIds
                    else it.recipientIds.isEmpty() || it.authorId == user.id || user.id in it.recipientIds
                }.sortedByDescending { it.created }
                exchange.send(200, JsonArray(on.take(TIMELINE_PAGE_SIZE).map { timelineItem(it, user.id) }))
            }
            method == "GET" && segments.size == 2 && segments[0] == "timeline-items" ->
                timelineItems[segments[1]]?.let { exchange.send(200, timelineItem(it, user.id)) } ?: exchange.send(404, error("no such item"))
            method == "POST" && segments == listOf("timeline-items") -> {
                // A new post (a poll or kudos by its type) of the author on the recipients' timelines.
                val body = body()
                val authorId = (body["authorId"] as? JsonPrimitive)?.content ?: user.id
                if (authorId != user.id) return exchange.send(403, error("forbidden"))
                val message = ((body["data"] as? JsonObject)?.get("message") as? JsonPrimitive)?.content.orEmpty()
                // The post's files, named by uid, must have been uploaded before.
                val files = (body["attachments"] as? JsonArray).orEmpty().map { uploads[(it as JsonPrimitive).content] }
                if (null in files) return exchange.send(400, error("no such upload"))
                val item = TimelineItem(UUID.randomUUID().toString(), authorId, message, System.currentTimeMillis(),
                    (body["type"] as? JsonPrimitive)?.content ?: "post", (body["recipientIds"] as? JsonArray)?.map { (it as JsonPrimitive).content }.orEmpty(),
                    files.filterNotNull())
                timelineItems[item.id] = item
                exchange.send(201, timelineItem(item, user.id))
            }
            method == "POST" && segments.size == 3 && segments[0] == "timeline-items" && segments[2] == "shares" -> {
                if (!timelineItems.containsKey(segments[1])) return exchange.send(404, error("no such item"))
                shares += Share(segments[1], user.id, (body()["message"] as? JsonPrimitive)?.content.orEmpty())
                exchange.send(201, null)
            }
            method == "GET" && segments.size == 4 && segments[0] == "like-targets" && segments[3] == "likes" -> {
                // Who likes a target, in one page (hsweep: the likes list).
                val likers = likes[segments[2]].orEmpty().map { buildJsonObject { put("sender", author(it)) } }
                exchange.send(200, page(likers, true, likers.size))
            }
            method in setOf("POST", "DELETE") && segments.size == 5 && segments[0] == "like-targets" && segments[3] == "likes" -> {
                if (segments[4] != user.id) return exchange.send(403, error("forbidden"))
                val likers = likes.getOrPut(segments[2]) { ConcurrentHashMap.newKeySet() }
                if (method == "POST") likers += user.id else likers -= user.id
                exchange.send(200, likeCount(segments[2], user.id))
            }
            method == "POST" && segments.size == 3 && segments[0] == "reports" -> {
                reports += Report(segments[1], segments[2], user.id, (body()["reason"] as? JsonPrimitive)?.content.orEmpty())
                exchange.send(201, null)
            }
            method == "GET" && segments == listOf("comments") -> {
                // One page of the comments on a target, oldest first.
                val params = query(exchange)
                val page = params["page"]?.toIntOrNull() ?: 0
                val on = comments.filter { it.targetId == params["targetId"] && it.targetType == params["targetType"] }.sortedBy { it.created }
                exchange.send(200, page(on.drop(page * COMMENT_PAGE_SIZE).take(COMMENT_PAGE_SIZE).map { comment(it, user.id) }, (page + 1) * COMMENT_PAGE_SIZE >= on.size, on.size))
            }
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    private fun likeCount(targetId: String, userId: String) = buildJsonObject {
        val likers = likes[targetId].orEmpty()
        put("count", likers.size); put("likedBySender", userId in likers)
    }

    private fun timelineItem(item: TimelineItem, userId: String) = buildJsonObject {
        put("id", item.id); put("sender", author(item.authorId)); put("message", item.message); put("type", item.type.uppercase().replace('-', '_'))
        put("created", item.created); put("modified", item.created)
        put("permissions", buildJsonObject { put("like", true); put("comment", true); put("share", true); put("delete", item.authorId == userId) })
        put("likeCount", likeCount(item.id, userId))
    }

    // --- Pages and their subscriptions (hcomm): a user follows a page or, for a mandatory one, always does ---

    class Page(val id: String, val name: String, val description: String, val mandatory: Boolean) {
        val subscribers: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    /** The pages, by id. */
    val pages = ConcurrentHashMap<String, Page>()

    fun addPage(name: String, description: String = "", mandatory: Boolean = false): Page =
        Page(UUID.randomUUID().toString(), name, description, mandatory).also { pages[it.id] = it }

    private fun subscribed(page: Page, userId: String) = page.mandatory || userId in page.subscribers

    /** One page, the pages of some ids, or a search over them (filter status=SUBSCRIBED: the user's), by name. */
    private fun pages(exchange: HttpExchange, user: User, method: String, rest: List<String>) {
        val params = query(exchange)
        when {
            method == "GET" && rest.isEmpty() -> exchange.send(200, JsonArray(queryAll(exchange, "ids").mapNotNull { pages[it] }.map(::page)))
            method == "GET" && rest == listOf("search") -> {
                val term = params["term"].orEmpty()
                val listed = pages.values.filter { it.name.contains(term, ignoreCase = true) }
                    .filter { params["filters"] != "status=SUBSCRIBED" || subscribed(it, user.id) }.sortedBy { it.name.lowercase() }
                val offset = params["offset"]?.toIntOrNull() ?: 0
                val limit = params["limit"]?.toIntOrNull() ?: 20
                exchange.send(200, page(listed.drop(offset).take(limit).map(::page), offset + limit >= listed.size, listed.size))
            }
            method == "GET" && rest.size == 1 -> pages[rest[0]]?.let { exchange.send(200, page(it)) } ?: exchange.send(404, error("no such page"))
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    /** The user's subscriptions: to some senders, the senders followed, following one, or ending one. */
    private fun subscriptions(exchange: HttpExchange, user: User, method: String, userId: String, rest: List<String>) {
        if (userId != user.id) return exchange.send(403, error("forbidden"))
        when {
            method == "GET" && rest.isEmpty() -> exchange.send(200, JsonArray(queryAll(exchange, "senderIds").mapNotNull { pages[it] }
                .filter { subscribed(it, user.id) }.map { buildJsonObject { put("senderId", it.id); put("autoSubscribe", it.mandatory) } }))
            method == "GET" && rest == listOf("senders") -> {
                val followed = pages.values.filter { subscribed(it, user.id) }.sortedBy { it.name.lowercase() }
                exchange.send(200, buildJsonObject { put("page", page(followed.map { buildJsonObject { put("id", it.id) } }, true, followed.size)) })
            }
            method == "POST" && rest.isEmpty() -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val page = pages[(body["senderId"] as? JsonPrimitive)?.content] ?: return exchange.send(404, error("no such page"))
                page.subscribers += user.id
                exchange.send(201, null)
            }
            method == "DELETE" && rest.size == 1 -> {
                val page = pages[rest[0]] ?: return exchange.send(404, error("no such page"))
                if (page.mandatory) return exchange.send(400, error("mandatory page"))
                page.subscribers -= user.id
                exchange.send(200, null)
            }
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    private fun page(page: Page) = buildJsonObject {
        put("id", page.id); put("slug", page.name.lowercase().replace(' ', '-')); put("displayName", page.name)
        put("description", page.description); put("typeName", "page"); put("memberCount", page.subscribers.size)
    }

    // --- Events (hcomm): each user's answer (PENDING when invited, ATTENDING) ---

    /** An event of a sender (its host); dates as ISO text. */
    class Event(val id: String, val name: String, val place: String, val startDate: String, val endDate: String, val hostId: String, val description: String = "") {
        val answers = ConcurrentHashMap<String, String>()
    }

    /** The events, by id. */
    val events = ConcurrentHashMap<String, Event>()

    fun addEvent(name: String, hostId: String, startDate: String, place: String = "", endDate: String = startDate, description: String = ""): Event =
        Event(UUID.randomUUID().toString(), name, place, startDate, endDate, hostId, description).also { events[it.id] = it }

    /** The events in start order (a status filters them by the user's answer), one event, or the user's answer to one. */
    private fun events(exchange: HttpExchange, user: User, method: String, rest: List<String>) {
        val event = rest.firstOrNull()?.let { events[it] }
        when {
            method == "GET" && rest.isEmpty() -> {
                val status = query(exchange)["status"]
                val listed = events.values.filter { status == null || it.answers[user.id] == status }.sortedWith(compareBy({ it.startDate }, { it.name }))
                exchange.send(200, page(listed.map { event(it, user.id) }, true, listed.size))
            }
            event == null -> exchange.send(404, error("no such event"))
            method == "GET" && rest.size == 1 -> exchange.send(200, event(event, user.id))
            method == "PUT" && rest.drop(1) == listOf("status") -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val status = (body["status"] as? JsonPrimitive)?.content ?: return exchange.send(400, error("status missing"))
                event.answers[user.id] = status
                exchange.send(200, event(event, user.id))
            }
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    private fun event(event: Event, userId: String) = buildJsonObject {
        put("id", event.id); put("slug", JsonNull); put("typeName", "event"); put("created", 0L); put("modified", 0L)
        put("displayNameInitials", event.name.take(1).uppercase()); put("displayName", event.name); put("color", "#009688")
        put("visibilityName", "PUBLIC"); put("imageUrls", JsonNull); put("defaultLanguage", JsonNull); put("usedLanguage", JsonNull)
        put("deleted", false); put("name", event.name); put("place", event.place); put("description", event.description)
        put("startDate", event.startDate); put("endDate", event.endDate); put("timezone", "UTC"); put("fullDay", false)
        put("showParticipants", true); put("requestDefiniteAnswer", false); put("status", event.answers[userId]?.let { JsonPrimitive(it) } ?: JsonNull)
        put("attendingCount", event.answers.values.count { it == "ATTENDING" }); put("isPublic", true)
        put("limitedParticipants", buildJsonObject { }); put("participationPermission", JsonNull)
        put("host", buildJsonObject { put("id", event.hostId); users[event.hostId]?.let { put("displayName", it.displayName) } })
    }

    // --- Communities (hcomm): each with its members' statuses (APPROVED, ADMIN, INVITED, REQUESTED) ---

    /** A community; a public one lets anyone join, a closed one takes requests. */
    class Community(val id: String, val slug: String, val name: String, val description: String, val public: Boolean) {
        val members = ConcurrentHashMap<String, String>()
    }

    /** The communities, by id. */
    val communities = ConcurrentHashMap<String, Community>()

    /** Adds a community; [adminId] becomes its admin. */
    fun addCommunity(name: String, adminId: String, public: Boolean = true, description: String = ""): Community =
        Community(UUID.randomUUID().toString(), name.lowercase().replace(' ', '-'), name, description, public)
            .also { it.members[adminId] = "ADMIN"; communities[it.id] = it }

    /** The list (by display name, filtered by the user's membershipStatus), one community, its members, joining and leaving. */
    private fun communities(exchange: HttpExchange, user: User, method: String, rest: List<String>) {
        val community = rest.firstOrNull()?.let { key -> communities[key] ?: communities.values.firstOrNull { it.slug == key } }
        when {
            method == "GET" && rest.isEmpty() -> {
                val params = query(exchange)
                val status = params["filters"]?.takeIf { it.startsWith("membershipStatus=") }?.substringAfter('=')
                val size = params["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                val page = params["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                val listed = communities.values.filter { status == null || membership(it, user.id) == status }.sortedBy { it.name.lowercase() }
                exchange.send(200, page(listed.drop(page * size).take(size).map { community(it, user.id, false) }, (page + 1) * size >= listed.size, listed.size))
            }
            community == null -> exchange.send(404, error("no such community"))
            method == "GET" && rest.size == 1 -> exchange.send(200, community(community, user.id, true))
            method == "GET" && rest.size == 2 && rest[1] == "members" -> {
                // Its approved members and admins, by name.
                val params = query(exchange)
                val size = params["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
                val page = params["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                val listed = community.members.filterValues { it == "APPROVED" || it == "ADMIN" }.keys.mapNotNull { users[it] }.sortedBy { it.displayName }
                exchange.send(200, page(listed.drop(page * size).take(size).map { buildJsonObject { put("user", contact(it)) } }, (page + 1) * size >= listed.size, listed.size))
            }
            rest.size == 3 && rest[1] == "members" && method == "POST" -> {
                if (rest[2] != user.id) return exchange.send(403, error("forbidden"))
                val now = membership(community, user.id)
                if (now == "NONE" || now == "INVITED") community.members[user.id] = if (community.public || now == "INVITED") "APPROVED" else "REQUESTED"
                exchange.send(200, community(community, user.id, true))
            }
            rest.size == 3 && rest[1] == "members" && method == "DELETE" -> {
                val admin = community.members[user.id] == "ADMIN"
                if (rest[2] != user.id && !admin) return exchange.send(403, error("forbidden"))
                if (community.members[rest[2]] == "ADMIN" && community.members.values.count { it == "ADMIN" } == 1) return exchange.send(400, error("last admin"))
                community.members.remove(rest[2])
                exchange.send(200, null)
            }
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    /** The user's membership status as the app sees it: an admin is an approved member. */
    private fun membership(community: Community, userId: String) = community.members[userId]?.replace("ADMIN", "APPROVED") ?: "NONE"

    private fun community(community: Community, userId: String, details: Boolean) = buildJsonObject {
        put("id", community.id); put("slug", community.slug); put("typeName", "community"); put("created", 0L)
        put("displayNameInitials", community.name.split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() })
        put("displayName", community.name); put("color", "#3f51b5"); put("modified", 0L); put("publishDate", 0L); put("name", community.name)
        put("description", community.description); put("usedLanguage", JsonNull); put("defaultLanguage", JsonNull); put("published", true)
        put("categories", JsonArray(emptyList())); put("imageUrls", JsonNull)
        put("visibility", if (community.public) "PUBLIC" else "PRIVATE")
        put("membershipStatus", membership(community, userId))
        put("communityIsPublic", community.public)
        put("appNavigation", if (details) JsonArray(emptyList()) else JsonNull)
        put("topApps", JsonNull); put("subscribed", community.members.containsKey(userId))
        put("memberCount", community.members.values.count { it == "APPROVED" || it == "ADMIN" })
        put("permissions", if (details) buildJsonObject { put("edit", community.members[userId] == "ADMIN") } else JsonNull)
        put("localType", "ALL")
    }

    // --- Form apps (hwiki): a sender's form with its fields; each submit is stored as an entry ---

    /** A field of a form: its kind ("text", "number", "link", "date", "options", "user", "checkbox", "file"). */
    data class FormField(val id: String, val key: String, val name: String, val required: Boolean = false,
        val options: List<String> = emptyList(), val minValue: Int? = null, val maxValue: Int? = null, val placeholder: String? = null)

    /** A form app of a sender; [entries] are the values sent, one per field in field order, with their author. */
    class Form(val id: String, val senderId: String, val title: String, val fields: List<FormField>) {
        val entries = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<String>>>()
    }

    /** The form apps, by app id. */
    val forms = ConcurrentHashMap<String, Form>()

    fun addForm(senderId: String, title: String, vararg fields: FormField): Form =
        Form(UUID.randomUUID().toString(), senderId, title, fields.toList()).also { forms[it.id] = it }

    /** The form app's settings and the user's permission, its fields, or a submitted entry (a required value left blank is refused). */
    private fun form(exchange: HttpExchange, user: User, method: String, form: Form, rest: List<String>) {
        when {
            method == "GET" && rest.isEmpty() -> exchange.send(200, buildJsonObject {
                put("id", form.id); put("senderId", form.senderId); put("key", "form"); put("typeName", "form")
                put("displayName", form.title); put("name", form.title); put("active", true)
                put("permissions", buildJsonObject { put("createEntry", true) })
                put("settings", buildJsonObject { put("title", form.title) })
            })
            method == "GET" && rest == listOf("form", "fields") -> exchange.send(200, JsonArray(form.fields.map { field ->
                buildJsonObject {
                    put("id", field.id); put("senderId", form.senderId); put("appId", form.id); put("appKey", "form")
                    put("key", field.key); put("name", field.name); put("required", field.required); put("hidden", false); put("help", JsonNull)
                    put("settings", buildJsonObject {
                        if (field.options.isNotEmpty()) put("options", JsonArray(field.options.mapIndexed { i, name ->
                            buildJsonObject { put("id", "${field.id}-$i"); put("name", name) }
                        }))
                        field.placeholder?.let { put("placeholder", it) }
                        field.minValue?.let { put("minValue", it.toString()) }
                        field.maxValue?.let { put("maxValue", it.toString()) }
                    })
                }
            }))
            method == "POST" && rest == listOf("form", "entries") -> {
                val body = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
                val values = (body["values"] as? JsonArray)?.map { (it as? JsonPrimitive)?.content.orEmpty() }
                    ?: return exchange.send(400, error("values missing"))
                if (values.size != form.fields.size || form.fields.indices.any { form.fields[it].required && values[it].isBlank() })
                    return exchange.send(400, error("a required value is missing"))
                form.entries += user.id to values
                exchange.send(201, buildJsonObject {
                    put("id", UUID.randomUUID().toString()); put("created", System.currentTimeMillis().toString())
                })
            }
            else -> exchange.send(404, error("no such call: $method"))
        }
    }

    // --- Documents (hdocs9): a sender's files and folders ---

    /** A file or folder of a sender's documents; [parentId] is its folder (null for an app's root folder). */
    data class Document(val id: String, val senderId: String, val name: String, val folder: Boolean, val parentId: String?, val contentType: String?)

    val documents = ConcurrentHashMap<String, Document>()

    fun addDocument(senderId: String, name: String, folder: Boolean, parentId: String? = null, contentType: String? = null): Document =
        Document(UUID.randomUUID().toString(), senderId, name, folder, parentId, contentType).also { documents[it.id] = it }

    /** One file's details, or a page ("page", "pageSize") of a folder's files, folders first. */
    private fun documents(exchange: HttpExchange, senderId: String, rest: List<String>) {
        val doc = documents[rest[0]]?.takeIf { it.senderId == senderId } ?: return exchange.send(404, error("no such file"))
        fun json(d: Document) = buildJsonObject {
            put("id", d.id); put("name", d.name); put("displayName", d.name); put("folder", d.folder)
            d.parentId?.let { put("parentId", it) }; d.contentType?.let { put("contentType", it) }
        }
        if (rest.size == 1) return exchange.send(200, json(doc))
        val params = query(exchange)
        val size = params["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val page = params["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val files = documents.values.filter { it.parentId == doc.id }.sortedWith(compareBy({ !it.folder }, { it.name.lowercase() }))
        exchange.send(200, page(files.drop(page * size).take(size).map(::json), (page + 1) * size >= files.size, files.size))
    }

    // --- Chat: channels with their members and messages ---

    /** A chat channel: SINGLE (two members, no name) or GROUP; each change takes a new update id. */
    class Channel(val id: String, val type: String, @Volatile var name: String?, val memberIds: MutableList<String>, val adminIds: List<String>) {
        @Volatile var updatedId = 0L
        @Volatile var updated = 0L
        val muted: MutableSet<String> = ConcurrentHashMap.newKeySet()
        /** When each member last wrote to the channel (what they have read by then). */
        val readUntil = ConcurrentHashMap<String, Long>()
    }

    /** A message of a channel; clientId is the id the sending app gave it. */
    data class ChatMessage(val id: String, val clientId: String, val channelId: String, val authorId: String, val text: String,
                           val created: Long, val updatedId: Long, val attachments: List<Upload> = emptyList(), val deleted: Boolean = false)

    /** A file stored by POST /uploads: its uid, name, type and bytes. */
    class Upload(val uid: String, val name: String, val contentType: String, val bytes: ByteArray)

    /** The files uploaded so far, by uid. */
    val uploads = ConcurrentHashMap<String, Upload>()
    /** How often each upload was fetched, by uid. */
    val downloads = ConcurrentHashMap<String, Int>()

    val channels = ConcurrentHashMap<String, Channel>()
    /** The messages of all channels, oldest first. */
    val chatMessages = java.util.concurrent.CopyOnWriteArrayList<ChatMessage>()

    /** Opens a channel of [memberIds]; a group's first member is its admin. */
    fun addChannel(type: String, name: String?, memberIds: List<String>): Channel =
        Channel(UUID.randomUUID().toString(), type, name, java.util.concurrent.CopyOnWriteArrayList(memberIds.distinct()),
            if (type == "GROUP") memberIds.take(1) else emptyList()).also { touch(it); channels[it.id] = it }

    /** Stores a message of [authorId] in the channel, as one the server received. */
    fun addChatMessage(channelId: String, authorId: String, text: String, clientId: String = UUID.randomUUID().toString(),
                       attachments: List<Upload> = emptyList()): ChatMessage {
        val channel = channels.getValue(channelId)
        touch(channel)
        channel.readUntil[authorId] = channel.updated
        return ChatMessage(UUID.randomUUID().toString(), clientId, channelId, authorId, text, channel.updated, channel.updatedId, attachments)
            .also { message ->
                chatMessages += message
                push(channel.memberIds, "/user/topic/messaging", buildJsonObject { put("type", "messageCreated"); put("content", chatMessage(message)) })
                pushStatus(channel)
            }
    }

    /** The messages of the channel that [memberId] has not read: others' messages after the member's read marker. */
    private fun unreadCount(channel: Channel, memberId: String): Int {
        val readUntil = channel.readUntil[memberId] ?: 0L
        return chatMessages.count { it.channelId == channel.id && it.authorId != memberId && it.created > readUntil }
    }

    /** Tells [memberIds] (all members by default) their unread count of the channel over the websocket. */
    private fun pushStatus(channel: Channel, memberIds: Collection<String> = channel.memberIds) = memberIds.forEach { member ->
        push(listOf(member), "/user/topic/messaging", buildJsonObject {
            put("type", "channelStatusUpdated")
            put("content", buildJsonObject { put("channelId", channel.id); put("unreadCount", unreadCount(channel, member)) })
        })
    }

    /** Tells each member how the channel now stands (it was created or changed) over the websocket. */
    private fun pushUpdate(channel: Channel) = channel.memberIds.forEach { member ->
        push(listOf(member), "/user/topic/messaging", buildJsonObject { put("type", "channelUpdated"); put("content", channel(channel, member)) })
    }

    // --- The websocket: SockJS-framed STOMP on the same port as the HTTP calls ---

    /** An open websocket of a user, with its STOMP subscriptions (id to destination). */
    class WebSocket(val userId: String, val connection: java.net.Socket) {
        val subscriptions = ConcurrentHashMap<String, String>()
        /** The selectors that subscriptions gave (id to selector), e.g. headers.toSubscribe=='ID' on a comment topic. */
        val selectors = ConcurrentHashMap<String, String>()

        /** Sends one text frame (unmasked, as a server does). */
        @Synchronized
        fun send(text: String) {
            val payload = text.encodeToByteArray()
            val out = java.io.ByteArrayOutputStream()
            out.write(0x81)
            when {
                payload.size < 126 -> out.write(payload.size)
                payload.size < 65536 -> { out.write(126); out.write(payload.size shr 8); out.write(payload.size and 0xFF) }
                else -> { out.write(127); for (shift in 56 downTo 0 step 8) out.write(((payload.size.toLong() shr shift) and 0xFF).toInt()) }
            }
            out.write(payload)
            connection.getOutputStream().apply { write(out.toByteArray()); flush() }
        }

        /** Sends STOMP frames in one SockJS "a" frame. */
        fun sendStomp(vararg frames: String) = send("a" + JsonArray(frames.map(::JsonPrimitive)))
    }

    val sockets = java.util.concurrent.CopyOnWriteArrayList<WebSocket>()

    /** Sends [payload] to [destination] on every open socket of the users that subscribed to it. */
    fun push(userIds: Collection<String>, destination: String, payload: JsonElement) {
        sockets.filter { it.userId in userIds }.forEach { socket ->
            socket.subscriptions.filterValues { it == destination }.keys.forEach { id ->
                runCatching {
                    socket.sendStomp("MESSAGE\ndestination:$destination\nsubscription:$id\nmessage-id:${UUID.randomUUID()}\n" +
                        "content-type:application/json\n\n$payload\u0000")
                }
            }
        }
    }

    /** Pushes a new comment on the comment topic to each subscription whose selector names its target (headers.toSubscribe), as each user sees it. */
    fun pushComment(comment: Comment) = sockets.forEach { socket ->
        val payload = buildJsonObject { put("type", "COMMENT_CREATED"); put("content", comment(comment, socket.userId)) }
        socket.subscriptions.filter { (id, destination) -> destination == "/topic/comment" && socket.selectors[id] == "headers.toSubscribe=='${comment.targetId}'" }
            .keys.forEach { id ->
                runCatching {
                    socket.sendStomp("MESSAGE\ndestination:/topic/comment\nsubscription:$id\nmessage-id:${UUID.randomUUID()}\ntoSubscribe:${comment.targetId}\n" +
                        "content-type:application/json\n\n$payload\u0000")
                }
            }
    }

    /** Runs with each request's first line before it goes on to [server], on that request's own thread (a test may hold one back). */
    var beforeAnswer: (String) -> Unit = {}

    /** The port the app talks to: websocket upgrades are answered here, other requests go on to [server]. */
    private val front = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1")).also { front ->
        kotlin.concurrent.thread(isDaemon = true) {
            while (!front.isClosed) {
                val client = runCatching { front.accept() }.getOrNull() ?: break
                kotlin.concurrent.thread(isDaemon = true) { runCatching { serve(client) }; runCatching { client.close() } }
            }
        }
    }

    private fun serve(client: java.net.Socket) {
        val input = java.io.BufferedInputStream(client.getInputStream())
        input.mark(16384)
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return)
        val lines = head.lines()
        val headers = lines.drop(1).filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        if (headers["upgrade"].equals("websocket", ignoreCase = true)) return webSocket(client, input, lines.first().split(' ')[1], headers)
        beforeAnswer(lines.first())
        input.reset()
        java.net.Socket("127.0.0.1", server.address.port).use { backend ->
            kotlin.concurrent.thread(isDaemon = true) { runCatching { input.copyTo(backend.getOutputStream()) }; runCatching { backend.shutdownOutput() } }
            backend.getInputStream().copyTo(client.getOutputStream())
        }
    }

    /** A websocket of the user whose session the cookie, bearer token or "access_token" names; STOMP frames inside SockJS ones. */
    private fun webSocket(client: java.net.Socket, input: java.io.InputStream, target: String, headers: Map<String, String>) {
        val token = headers["authorization"]?.removePrefix("Bearer ")
            ?: headers["cookie"]?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
            ?: decodeForm(target.substringAfter('?', ""))["access_token"]
        val user = sessionsByAccess[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.userId
        val out = client.getOutputStream()
        if (user == null) return out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".encodeToByteArray())
        val accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
            .digest((headers["sec-websocket-key"] + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").encodeToByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".encodeToByteArray())
        val socket = WebSocket(user, client)
        sockets += socket
        try {
            socket.send("o")
            while (true) {
                val first = input.read().takeIf { it >= 0 } ?: break
                val second = input.read()
                var length = (second and 0x7F).toLong()
                if (length == 126L) length = ((input.read() shl 8) or input.read()).toLong()
                else if (length == 127L) length = (0 until 8).fold(0L) { acc, _ -> (acc shl 8) or input.read().toLong() }
                val mask = if (second and 0x80 != 0) ByteArray(4) { input.read().toByte() } else null
                val payload = ByteArray(length.toInt()) { input.read().toByte() }
                mask?.let { payload.indices.forEach { i -> payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte() } }
                when (first and 0x0F) {
                    8 -> break
                    1 -> (kotlinx.serialization.json.Json.parseToJsonElement(payload.decodeToString()) as JsonArray)
                        .forEach { stomp(socket, (it as JsonPrimitive).content) }
                }
            }
        } finally {
            sockets -= socket
        }
    }

    /** One STOMP frame from the app: CONNECT is answered, SUBSCRIBE and UNSUBSCRIBE kept. */
    private fun stomp(socket: WebSocket, frame: String) {
        val lines = frame.trimStart('\n', '\r').substringBefore("\n\n").lines()
        val headers = lines.drop(1).associate { it.substringBefore(':') to it.substringAfter(':') }
        when (lines.first()) {
            "CONNECT", "STOMP" -> socket.sendStomp("CONNECTED\nversion:1.1\nheart-beat:0,0\nuser-name:${socket.userId}\n\n\u0000")
            "SUBSCRIBE" -> socket.subscriptions[headers["id"].orEmpty()] = headers["destination"].orEmpty()
            "UNSUBSCRIBE" -> socket.subscriptions.remove(headers["id"].orEmpty())
            "DISCONNECT" -> socket.connection.close()
        }
        if (lines.first() == "SUBSCRIBE") headers["selector"]?.let { socket.selectors[headers["id"].orEmpty()] = it }
    }

    private fun touch(channel: Channel) {
        channel.updatedId = updateIds.incrementAndGet()
        channel.updated = System.currentTimeMillis()
    }

    /** The calls under /message-channels, for [user]; [segments] follow "message-channels". */
    private fun chat(exchange: HttpExchange, user: User, method: String, segments: List<String>) {
        fun body() = kotlinx.serialization.json.Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()) as JsonObject
        fun JsonObject.text(name: String) = (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content
        fun JsonObject.ids(name: String) = (this[name] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content }
        if (method == "GET" && segments.isEmpty()) {
            // The user's channels, by update id in the order "_orderBy" names, above "min" and below "max".
            val params = query(exchange)
            val min = params["min"]?.toLongOrNull()
            val max = params["max"]?.toLongOrNull()
            val limit = params["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 100
            val own = channels.values.filter { user.id in it.memberIds && (min == null || it.updatedId > min) && (max == null || it.updatedId < max) }
                .sortedBy { it.updatedId }.let { if (params["_orderBy"].orEmpty().endsWith("DESC")) it.reversed() else it }
            return exchange.send(200, page(own.take(limit).map { channel(it, user.id) }, own.size <= limit, own.size))
        }
        if (method == "POST" && segments.isEmpty()) {
            val request = body()
            val type = request.text("type") ?: return exchange.send(400, error("type missing"))
            val members = listOf(user.id) + request.ids("memberIds")
            if (members.any { !users.containsKey(it) }) return exchange.send(400, error("no such user"))
            val existing = channels.values.firstOrNull { type == "SINGLE" && it.type == type && it.memberIds.toSet() == members.toSet() }
            val created = existing ?: addChannel(type, request.text("name"), members).also(::pushUpdate)
            return exchange.send(201, channel(created, user.id))
        }
        val channel = channels[segments.firstOrNull()]?.takeIf { user.id in it.memberIds }
            ?: return exchange.send(404, error("no such channel"))
        when {
            method == "GET" && segments.size == 1 -> exchange.send(200, channel(channel, user.id))
            method == "PUT" && segments.size == 1 -> {
                // The full member list and name; a one-to-one channel keeps its members.
                val request = body()
                val members = request.ids("memberIds").distinct()
                if (members.any { !users.containsKey(it) }) return exchange.send(400, error("no such user"))
                channel.name = request.text("name") ?: channel.name
                if (channel.type == "GROUP" && members.isNotEmpty()) {
                    channel.memberIds.retainAll(members.toSet())
                    members.filter { it !in channel.memberIds }.forEach { channel.memberIds += it }
                }
                touch(channel)
                pushUpdate(channel)
                exchange.send(200, channel(channel, user.id))
            }
            method == "PUT" && segments.size == 4 && segments[1] == "messages" && segments[3] == "read" -> {
                // The user has read the channel up to the message (its id or the id its sender's app gave it).
                val message = chatMessages.firstOrNull { it.channelId == channel.id && (it.id == segments[2] || it.clientId == segments[2]) }
                    ?: return exchange.send(404, error("no such message"))
                channel.readUntil.merge(user.id, message.created, ::maxOf)
                pushStatus(channel, listOf(user.id))
                exchange.send(204, null)
            }
            method == "GET" && segments.drop(1) == listOf("messages") -> {
                // The channel's messages by update id in the order "_orderBy" names, above "min" and below "max".
                val params = query(exchange)
                val min = params["min"]?.toLongOrNull()
                val max = params["max"]?.toLongOrNull()
                val limit = params["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 200
                val listed = chatMessages.filter { it.channelId == channel.id && (min == null || it.updatedId > min) && (max == null || it.updatedId < max) }
                    .sortedBy { it.updatedId }.let { if (params["_orderBy"].orEmpty().endsWith("DESC")) it.reversed() else it }
                exchange.send(200, page(listed.take(limit).map(::chatMessage), listed.size <= limit, listed.size))
            }
            method == "POST" && segments.drop(1) == listOf("messages") -> {
                val request = body()
                val text = (request["content"] as? JsonObject)?.text("text").orEmpty()
                val clientId = request.text("id") ?: return exchange.send(400, error("id missing"))
                // The files named by uid must have been uploaded before.
                val files = (request["attachments"] as? JsonArray).orEmpty().map { uploads[((it as JsonObject)["id"] as JsonPrimitive).content] }
                if (null in files) return exchange.send(400, error("no such upload"))
                exchange.send(201, chatMessage(addChatMessage(channel.id, user.id, text, clientId, files.filterNotNull())))
            }
            method == "DELETE" && segments.size == 3 && segments[1] == "messages" -> {
                // The message stays, emptied and marked deleted, with the channel's new update id, so later syncs fetch it
                // again; the members hear of the changed channel (its last message may be the one deleted).
                val index = chatMessages.indexOfFirst { it.channelId == channel.id && it.id == segments[2] }
                if (index < 0) return exchange.send(404, error("no such message"))
                touch(channel)
                chatMessages[index] = chatMessages[index].copy(text = "", attachments = emptyList(), deleted = true, updatedId = channel.updatedId)
                pushUpdate(channel)
                exchange.send(204, null)
            }
            method == "PUT" && segments.size == 4 && segments[1] == "members" && segments[3] == "mute" -> {
                if (!channel.muted.remove(segments[2])) channel.muted += segments[2]
                touch(channel)
                exchange.send(200, channel(channel, user.id))
            }
            method == "DELETE" && segments.size == 3 && segments[1] == "members" -> {
                if (segments[2] != user.id && user.id !in channel.adminIds) return exchange.send(403, error("forbidden"))
                channel.memberIds.remove(segments[2])
                touch(channel)
                pushUpdate(channel)
                push(listOf(segments[2]), "/user/topic/messaging", buildJsonObject { put("type", "channelLeave"); put("channelId", channel.id) })
                exchange.send(204, null)
            }
            else -> exchange.send(404, error("no such call: $method message-channels/${segments.joinToString("/")}"))
        }
    }

    private fun channel(channel: Channel, userId: String) = buildJsonObject {
        val messages = chatMessages.filter { it.channelId == channel.id }
        put("id", channel.id)
        put("deleted", false)
        put("updatedId", channel.updatedId)
        channel.name?.let { put("name", it) }
        put("type", channel.type)
        put("updated", channel.updated)
        put("members", JsonArray(channel.memberIds.mapNotNull { users[it] }.map { member ->
            buildJsonObject {
                put("user", contact(member))
                put("role", if (member.id in channel.adminIds) "ADMIN" else "USER")
                put("active", true)
                put("muted", member.id in channel.muted)
                put("unreadCount", unreadCount(channel, member.id))
            }
        }))
        messages.lastOrNull()?.let { put("lastMessage", chatMessage(it)) }
    }

    private fun chatMessage(message: ChatMessage) = buildJsonObject {
        put("id", message.id)
        put("channelId", message.channelId)
        put("created", message.created)
        users[message.authorId]?.let { put("contactResponse", contact(it)) }
        put("clientId", message.clientId)
        put("messageData", buildJsonObject { put("message", message.text) })
        put("_updatedId", message.updatedId)
        put("attachmentResponse", JsonArray(message.attachments.map(::chatAttachment)))
        put("deleted", message.deleted)
    }

    private fun chatAttachment(upload: Upload) = buildJsonObject {
        put("id", upload.uid)
        put("name", upload.name)
        put("contentType", upload.contentType)
        put("length", upload.bytes.size)
        put("fileId", upload.uid)
        put("downloadUrl", "/web/uploads/${upload.uid}")
    }

    /** Stores the "file" part of a multipart upload and answers its uid. */
    private fun upload(exchange: HttpExchange): JsonObject {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=").trim('"')
        val body = String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
        val part = body.split(boundary).first { "name=\"file\"" in it.substringBefore("\r\n\r\n") }
        val head = part.substringBefore("\r\n\r\n")
        val name = java.net.URLDecoder.decode(head.substringAfter("filename=\"").substringBefore('"'), "UTF-8")
        val type = head.lines().firstOrNull { it.startsWith("Content-Type:", ignoreCase = true) }?.substringAfter(':')?.trim() ?: "application/octet-stream"
        val upload = Upload(UUID.randomUUID().toString(), name, type, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        uploads[upload.uid] = upload
        return buildJsonObject { put("uid", upload.uid) }
    }

    private fun token(exchange: HttpExchange) {
        val form = decodeForm(exchange.requestBody.readBytes().decodeToString())
        val userId = when (form["grant_type"]) {
            "refresh_token" -> sessionsByRefresh[form["refresh_token"]]?.also(::endSession)?.userId
            "authorization_code" -> authorizationCodes.remove(form["code"])
            else -> null
        } ?: return exchange.send(400, buildJsonObject { put("error", "invalid_grant") })
        val session = newSession(userId)
        exchange.send(200, buildJsonObject {
            put("access_token", session.accessToken)
            put("refresh_token", session.refreshToken)
            put("token_type", "bearer")
            put("expires_in", accessTokenLifetimeMillis / 1000)
            put("scope", "read write")
            put("tenant", tenant)
        })
    }

    /** The password login: a user's email and password open a session, kept by its cookie. */
    private fun login(exchange: HttpExchange) {
        val form = decodeForm(exchange.requestBody.readBytes().decodeToString())
        val user = users.values.firstOrNull { it.email.equals(form["username"], ignoreCase = true) }
        if (user == null || passwords[user.id] == null || passwords[user.id] != form["password"]) {
            return exchange.send(401, error("bad credentials"))
        }
        exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=${newSession(user.id).accessToken}; Path=/; HttpOnly")
        exchange.send(200, null)
    }

    /** A session's user, by its bearer token or by its session cookie. */
    private fun authorizedUser(exchange: HttpExchange): User? {
        val cookie = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: cookie ?: return null
        val session = sessionsByAccess[token] ?: return null
        return if (session.expiresAt > System.currentTimeMillis()) users[session.userId] else null
    }

    private fun query(exchange: HttpExchange): Map<String, String> = decodeForm(exchange.requestURI.rawQuery.orEmpty())

    /** Every value of a query parameter that may repeat or hold a comma-separated list. */
    private fun queryAll(exchange: HttpExchange, name: String): List<String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.startsWith("$name=") }
            .flatMap { URLDecoder.decode(it.substringAfter('='), "UTF-8").split(',') }.filter { it.isNotEmpty() }

    /**
     * The articles of a wiki app under the article "parentId" (the top level without one), oldest
     * first: one page of them when "page" is given, else all.
     */
    private fun wikiArticles(exchange: HttpExchange, senderId: String, appId: String) {
        val params = query(exchange)
        val listed = wikiArticles.values.filter { it.senderId == senderId && it.appId == appId && it.parentId == params["parentId"] }
            .sortedWith(compareBy({ it.created }, { it.title })).map(::wikiArticle)
        val page = params["page"]?.toIntOrNull() ?: return exchange.send(200, JsonArray(listed))
        val chunk = listed.drop(page * WIKI_PAGE_SIZE).take(WIKI_PAGE_SIZE)
        exchange.send(200, page(chunk, (page + 1) * WIKI_PAGE_SIZE >= listed.size, listed.size))
    }

    /** A page of blog articles, newest first: an app's when senderId and appId are given, else all. */
    private fun blogArticles(exchange: HttpExchange) {
        val params = query(exchange)
        val listed = blogArticles.values.filter { article ->
            params["senderId"].let { it == null || it == article.senderId } && params["appId"].let { it == null || it == article.appId }
        }.sortedByDescending { it.created }
        val offset = params["offset"]?.toIntOrNull() ?: 0
        val limit = params["limit"]?.toIntOrNull() ?: BLOG_PAGE_SIZE
        val chunk = listed.drop(offset).take(limit).map(::blogArticle)
        exchange.send(200, page(chunk, offset + limit >= listed.size, listed.size))
    }

    private fun blogArticle(article: BlogArticle) = buildJsonObject {
        put("id", article.id)
        put("appId", article.appId)
        put("senderId", article.senderId)
        put("author", author(article.authorId))
        put("title", article.title)
        put("teaserText", article.teaserText)
        put("created", article.created)
        put("publishDate", article.created)
        put("commentCount", comments.count { it.targetId == article.id })
    }

    private fun page(content: List<JsonElement>, last: Boolean, total: Int) = buildJsonObject {
        put("content", JsonArray(content)); put("last", last); put("totalElements", total)
    }

    private fun author(userId: String) = buildJsonObject {
        put("id", userId)
        users[userId]?.let { put("displayName", it.displayName) }
    }

    private fun wikiArticle(article: WikiArticle) = buildJsonObject {
        put("id", article.id)
        put("appId", article.appId)
        put("senderId", article.senderId)
        put("author", author(article.authorId))
        put("title", article.title)
        put("typeName", "wiki-article")
        put("created", article.created)
        put("modified", article.created)
        article.parentId?.let { put("parentId", it) }
        put("wikiArticles", wikiArticles.values.count { it.parentId == article.id })
        put("commentCount", comments.count { it.targetId == article.id })
        put("textContent", article.text)
    }

    /** The apps of a sender that the stand-in holds: its wiki apps and blog apps (those with articles) and its form apps. */
    private fun senderApps(senderId: String): List<JsonObject> {
        fun app(id: String, key: String, name: String, rootFolderId: String? = null) = buildJsonObject {
            put("id", id); put("key", key); put("typeName", key); put("displayName", name); put("active", true); put("senderId", senderId)
            rootFolderId?.let { put("rootFolderId", it) }
        }
        return wikiArticles.values.filter { it.senderId == senderId }.map { it.appId }.distinct().map { app(it, "wiki", "Wiki") } +
            forms.values.filter { it.senderId == senderId }.map { app(it.id, "form", it.title) } +
            blogArticles.values.filter { it.senderId == senderId }.map { it.appId }.distinct().map { app(it, "blog", "Blog") } +
            // the documents app: its top folder (the sender's document with no parent) is its root
            documents.values.filter { it.senderId == senderId && it.parentId == null }.map { app("file-library-${it.id}", "file-library", it.name, it.id) }
    }

    /** A comment as [userId] sees it: with its likes, and deletable by its author (hcomments). */
    private fun comment(comment: Comment, userId: String) = buildJsonObject {
        put("id", comment.id)
        put("permissions", buildJsonObject { put("like", true); put("comment", true); put("delete", comment.authorId == userId) })
        put("likeCount", likeCount(comment.id, userId))
        put("targetId", comment.targetId)
        put("targetType", comment.targetType.uppercase().replace('-', '_')) // the app's type constant (hfeed9b)
        put("author", author(comment.authorId))
        put("created", comment.created)
        put("modified", comment.created)
        put("message", comment.message)
        put("attachments", JsonArray(comment.attachments.map(::chatAttachment)))
    }

    /** name=value pairs joined by '&', URL-encoded, as in a form body or a query. */
    private fun decodeForm(text: String): Map<String, String> =
        text.split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    /** The global search: hits grouped by kind, each group with its total; only kinds with hits. */
    private fun search(term: String) = buildJsonObject {
        val found = users.values.filter { term.isNotBlank() && it.displayName.contains(term, ignoreCase = true) }
            .sortedBy { it.displayName }
        if (found.isNotEmpty()) put("user", buildJsonObject {
            put("hits", JsonArray(found.map { user ->
                buildJsonObject {
                    put("id", user.id)
                    put("type", "user")
                    put("data", buildJsonObject {
                        put("id", user.id)
                        put("displayName", user.displayName)
                        put("initials", "${user.firstName.take(1)}${user.lastName.take(1)}")
                    })
                    put("extensions", kotlinx.serialization.json.JsonNull)
                }
            }))
            put("total", found.size)
        })
        // search (hsearch): wiki articles by title, each with the sender and wiki app it is in
        val articles = wikiArticles.values.filter { term.isNotBlank() && it.title.contains(term, ignoreCase = true) }.sortedBy { it.title }
        if (articles.isNotEmpty()) put("wikiArticle", buildJsonObject {
            put("hits", JsonArray(articles.map { article ->
                buildJsonObject {
                    put("id", article.id)
                    put("type", "wiki-article")
                    put("data", buildJsonObject {
                        put("id", article.id); put("context", JsonNull); put("title", article.title)
                        put("senderId", article.senderId); put("appId", article.appId); put("senderType", "page")
                    })
                    put("extensions", JsonNull)
                }
            }))
            put("total", articles.size)
        })
    }

    private fun contact(user: User) = buildJsonObject {
        put("id", user.id)
        put("displayName", user.displayName)
        put("displayNameInitials", "${user.firstName.take(1)}${user.lastName.take(1)}")
        put("firstName", user.firstName)
        put("lastName", user.lastName)
        put("email", user.email)
        put("updatedId", userUpdateIds[user.id] ?: 0L)
        put("typeName", "user")
        put("active", true)
        put("status", "ACTIVE")
        put("tenant", tenant)
        put("globalPermissions", JsonArray(globalPermissions.map(::JsonPrimitive)))
        put("termsAcceptance", "ACCEPTED")
        avatars[user.id]?.let { uid -> put("imageUrls", buildJsonObject { put("avatar", "/web/uploads/$uid") }) }
    }

    private fun notification(notification: Notification) = buildJsonObject {
        put("id", notification.id)
        put("messageKey", notification.messageKey)
        put("messageArguments", buildJsonObject { notification.arguments.forEachIndexed { index, arg -> put("s${index + 1}", arg) } })
        put("clicked", notification.clicked)
        put("seen", notification.seen)
        put("created", notification.created)
        notification.excerpt?.let { put("excerpt", it) }
        put("typeName", notification.typeName)
        notification.targetId?.let { id ->
            put("targetId", id)
            put("target", buildJsonObject {
                put("id", id)
                notification.targetName?.let { put("name", it) }
                // A blog article's web address on its sender's blog app, which a news notification opens.
                blogArticles[id]?.takeIf { notification.targetName == "blog-article" }?.let { put("url", "$domain/pages/${it.senderId}/apps/blog/${it.appId}/view/${it.id}") }
            })
        }
    }

    private fun error(message: String) = buildJsonObject { put("message", message) }

    private fun toJson(value: Any?): JsonElement = when (value) {
        is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJson(item) })
        is Collection<*> -> JsonArray(value.map(::toJson))
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        null -> JsonNull
        else -> JsonPrimitive(value.toString())
    }

    /** A blog article's audio: a WAV tone (8 kHz, 16-bit mono), a second a word of its title (at least two), standing in for its read-out. */
    private fun articleAudio(exchange: HttpExchange, id: String) {
        val article = blogArticles[id] ?: return exchange.send(404, error("no such article"))
        val rate = 8000
        val samples = rate * maxOf(2, article.title.split(' ').size)
        val wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".encodeToByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".encodeToByteArray())
            putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".encodeToByteArray()); putInt(samples * 2)
            repeat(samples) { putShort((Math.sin(2 * Math.PI * 440 * it / rate) * 8000).toInt().toShort()) }
        }.array()
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.sendResponseHeaders(200, wav.size.toLong())
        exchange.responseBody.write(wav)
    }

    private fun HttpExchange.send(status: Int, body: JsonElement?) {
        val bytes = body?.toString()?.encodeToByteArray()
        if (bytes != null) responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { responseBody.write(it) }
    }

    private companion object {
        /** The cookie that carries a password login's session, as the app's interceptors expect it. */
        const val SESSION_COOKIE = "COYOSESSION"
        const val WIKI_PAGE_SIZE = 20
        const val COMMENT_PAGE_SIZE = 20
        const val TIMELINE_PAGE_SIZE = 10
        const val BLOG_PAGE_SIZE = 12
        const val NOTIFICATION_PAGE_SIZE = 10
        /** Update ids only grow, across stand-ins too, as one server's would. */
        val updateIds = java.util.concurrent.atomic.AtomicLong()
    }
}
