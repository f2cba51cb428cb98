/*
 * Builds one of three adapters or presenters for CreateTimelineItemActivity on demand, chosen by
 * type. The activity is passed as both of the first two arguments in each branch.
 */
package app.timeline.create

import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import mediapreview.MediaPreviewAdapter

class CreateTimelineFactory(
    val activity: CreateTimelineItemActivity,
    val type: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Type 0 uses attachmentUploadsAdapterFactory and type 1 builds a new MediaPreviewAdapter,
        // while any other value uses contactPresenterFactory.
        return when (type) {
            0 -> {
                with(activity) {

                    val factory = attachmentUploadsAdapterFactory
                    factory.create(this, this)

                }
            }
            1 -> {
                with(activity) {

                    val imageLoader = imageLoader
                    MediaPreviewAdapter(imageLoader, this, this, true)

                }
            }
            else -> {
                with(activity) {

                    val factory = contactPresenterFactory
                    factory.create(this, this)

                }
            }
        }
    }
}
