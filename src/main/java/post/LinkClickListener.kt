/*
 * Callback that receives the address of a link tapped in a post.
 */
package post

/** Takes the clicks on links in a post. */
interface LinkClickListener {
    fun onLinkClicked(url: String)
}
