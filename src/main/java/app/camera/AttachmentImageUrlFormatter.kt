/*
 * Delegates to WebUrlResolver and falls back to the input URL whenever the resolver returns null.
 */
package app.camera

/**
 * Makes an attachment's image URL loadable: an API path or URL on the stored domain becomes its
 * absolute form in the stored context; URLs of other hosts stay as they are.
 */
class AttachmentImageUrlFormatter(private val webUrlResolver: WebUrlResolver) {
    fun format(url: String): String = webUrlResolver.toWebUrl(url) ?: url
}
