/*
 * A single-method interface, so a lambda can serve as the link handler.
 */
package app.dispatch

/**
 * Called with the URL of a link that the user tapped in a message or post.
 */
fun interface StringCallback {
    fun onLinkClicked(url: String)
}
