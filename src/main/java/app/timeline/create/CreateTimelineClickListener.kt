/*
 * Handles clicks on the attachment options of CreateTimelineItemActivity, with type choosing the
 * action. Types 0 and others hand off to activity methods, while type 1 builds and starts the
 * camera picker itself.
 */
package app.timeline.create

import android.view.View
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import picker.PickerBuilder
import pickerprovider.Source

class CreateTimelineClickListener(
    val activity: CreateTimelineItemActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any type other than 0 or 1, such as 2, ends in pickAttachments(1).
        when (type) {
            0 -> {
                with(activity) {
                    selectAttachmentType(3)
                }
            }
            1 -> {
                with(activity) {
                    // Starts the camera picker with request code 2
                    val builder = PickerBuilder(this)
                    builder.source = Source.CAMERA
                    builder.applyDefaults()
                    builder.start(2)
                    // The attachment sheet is closed only after the camera picker has been
                    // started.
                    attachmentSheet().close()
                }
            }
            else -> {
                with(activity) {
                    pickAttachments(1)
                }
            }
        }
    }
}
