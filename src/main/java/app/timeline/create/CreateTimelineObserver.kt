/*
 * Reacts to observed values for CreateTimelineItemActivity. With type 0 it takes a list of uploads
 * and updates the upload list, its visibility and whether posting is allowed. With type 1 it takes
 * a string and shows it as the title. The secondary constructors pick the type only by argument
 * order, so swapping activity and binding changes the behaviour. Each call returns Unit.
 */
package app.timeline.create

import androidx.core.view.isVisible
import app.data.FileUpload
import com.quaranix.messenger.android.databinding.ActivityCreateTimelineItemBinding
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import com.quaranix.messenger.android.io.model.UploadState
import uiutils.runAfterAnimation

class CreateTimelineObserver private constructor(
    val type: Int,
    val activity: CreateTimelineItemActivity,
    val binding: ActivityCreateTimelineItemBinding
) : Function1<Any?, Any?> {

    // Observes the attachment uploads
    constructor(activity: CreateTimelineItemActivity, binding: ActivityCreateTimelineItemBinding) :
        this(0, activity, binding)

    // Observes the title
    constructor(binding: ActivityCreateTimelineItemBinding, activity: CreateTimelineItemActivity) :
        this(1, activity, binding)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (type) {
            0 -> {
                val list = value as List<FileUpload>
                with(activity) {
                    val pos = attachmentAdapter.value.submitAttachments(list)
                    // A position of -1 means there is nothing to scroll to, so the adapter is
                    // refreshed instead. Otherwise the scroll is deferred through
                    // runAfterAnimation.
                    if (pos != -1) {
                        binding.attachmentUploadsRecyclerView.runAfterAnimation { binding.attachmentUploadsRecyclerView.scrollToPosition(pos) }
                    } else {
                        attachmentAdapter.value.refresh()
                    }
                    binding.attachmentUploadsRecyclerView.isVisible = list.isNotEmpty()
                    // An empty list gives false, so posting then depends only on non-blank text.
                    // CreateTimelineTextWatcher reads this flag too.
                    hasPendingUploads = list.any { it.uploadState != UploadState.UPLOADED }
                    postMenuItem?.isEnabled =
                        !binding.textMessage.text.isNullOrBlank() && !hasPendingUploads
                }
            }
            else -> {
                val answer = value as String
                with(activity) {
                    binding.toolbar.title = answer
                    supportActionBar?.title = answer
                }
            }
        }
        return Unit
    }
}
