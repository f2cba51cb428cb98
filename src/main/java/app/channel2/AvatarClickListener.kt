/*
 * A fun interface, so a Kotlin lambda can serve as the listener.
 */
package app.channel2

/** Called with the id of the contact whose picture was tapped in a message row. */
fun interface AvatarClickListener {
    fun onAvatarClicked(contactId: String)
}
