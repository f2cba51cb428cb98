/*
 * Returns one of the chat screen's three sources by index: 0 attachment, 1 camera, any other
 * gallery.
 */
package app.channel2

class ActionSource(private val fragment: AbstractChatActivity, private val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> fragment.attachmentSource
            1 -> fragment.cameraSource
            else -> fragment.gallerySource
        }
    }
}
