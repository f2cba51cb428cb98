/*
 * A bottom sheet of attachment options whose close simply dismisses it.
 */
package app.channel

import app.channel2.OptionsBottomSheet

/** The choices of what to attach, as a bottom sheet of options; a choice that starts another screen closes it. */
class AttachmentSheet : OptionsBottomSheet() {
    fun close() = dismiss()
}
