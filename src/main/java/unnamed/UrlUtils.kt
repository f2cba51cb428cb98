package unnamed

import android.net.Uri

/** Builds the patterns that the workplace link checks match URLs of one host against. */
object UrlUtils {
    /** The protocol and the literal host, followed by the path pattern. */
    fun buildPattern(protocol: String, domain: String, pattern: String): String =
        protocol + Regex.escape(domain) + pattern

    /** The URL's host, empty when it has none. */
    fun hostOf(url: String): String = Uri.parse(url).host.orEmpty()
}
