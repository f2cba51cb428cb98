package app.camera

import android.content.Context
import android.net.Uri
import app.R
import app.continuation.SessionStore

class WebUrlResolver(
    private val context: Context,
    private val sharedPrefsStorage: SessionStore,
) {

    /**
     * Convert a url between its api and web form, following the stored api context.
     *
     * @param url an absolute url or a path
     * @return the converted url, or [url] itself when its host differs from the stored domain.
     */
    fun toWebUrl(url: String): String? {

        val baseUrl = sharedPrefsStorage.getBackendUrl()
        // The url is compared with the stored domain; urls of another host skip all conversion.
        val urlHostChanged = isUrlHostChanged(url, baseUrl)

        // Urls of another host are returned unchanged
        if (urlHostChanged) return url

        val apiPathPostHost = if (url.startsWith("http")) {
            val apiPath = url.replaceFirst("https?://".toRegex(), "")
            // Drops the host, keeping the path
            apiPath.replaceRange(0 until (apiPath.indexOf("/").takeIf { it >= 0 } ?: apiPath.length), "")
        } else {
            // case: /api/2/...
            url
        }

        // Ensures a leading slash, so a relative path x becomes /x before it fills the pattern.
        val webPath = if (!apiPathPostHost.startsWith("/")) "/$apiPathPostHost"
        else apiPathPostHost

        // web -> /web/ ; api -> /api/
        val apiContext = if (sharedPrefsStorage.isWebContext) "web" else "api"

        return context.getString(
            R.string.api_url_pattern,
            baseUrl,
            webPath,
        )?.let {
            // A stored context of web turns api urls into web urls; any other stored context turns
            // web urls into api urls.
            val webOrApi = "/$apiContext/"
            val webReplacement = "/web/"
            val apiReplacement = "/api/"

            when (webOrApi) {
                // .../api/... -> .../web/...
                webReplacement -> {
                    if (it.contains(apiReplacement))
                        // replace changes every occurrence of the segment, not only the first.
                        it.replace(apiReplacement, webReplacement)
                    else
                        it
                }
                // .../web/... -> .../api/...
                else -> {
                    if (it.contains(webReplacement))
                        it.replace(webReplacement, apiReplacement)
                    else
                        it
                }
            }
        }
    }

    /**
     * True when [url] is absolute and names another host than the stored [domain]; a path stays
     * on the stored host.
     */
    private fun isUrlHostChanged(url: String, domain: String): Boolean {
        if (!url.startsWith("http")) return false
        val host = Uri.parse(url).host ?: return false
        return !host.equals(domain.substringAfter("://").substringBefore('/'), ignoreCase = true)
    }
}
