/*
 * Observes two fragment streams, picked by the constructor: a list of file uploads and an
 * input-box visibility flag. For uploads, it submits them to the attachment adapter and scrolls
 * the upload list after animations finish when a position comes back. It also toggles that list's
 * visibility and tells the input box whether any upload is unfinished. For visibility, it shows or
 * hides the input box and binds mention autocomplete when the feature is enabled.
 */
package app.comments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.FileUpload
import app.mentions.MentionFormatter
import app.ui.anim.ViewAnimUtils
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.io.model.UploadState
import com.quaranix.messenger.android.databinding.FragmentSubCommentsBinding

// signature Function1<T, Unit>
internal class  UploadStateObserver(
        private val index: Int, private val self: SubCommentsFragment, private val binding: FragmentSubCommentsBinding
) : Function1<Any?, Unit> {
    /**
     * The two secondary constructors differ only in parameter order, and that order picks the
     * branch: (fragment, binding) observes uploads, while (binding, fragment) observes visibility.
     */
    constructor(self: SubCommentsFragment, binding: FragmentSubCommentsBinding) : this(0, self, binding)
    constructor(binding: FragmentSubCommentsBinding, self: SubCommentsFragment) : this(1, self, binding)

    override fun invoke(param0: Any?) {
        when (index) {
            0 -> {
                val uploads = param0 as List<FileUpload>
                val start = self.attachmentAdapter.submitAttachments(uploads)
                if (start != RecyclerView.NO_POSITION) {
                    ViewAnimUtils.onAnimationFinished(
                            self.binding.inputBox.binding.attachmentUploadsRecyclerView,
                            ScrollOnAnimationFinished(self, start, 0)
                    )
                } else {
                    self.attachmentAdapter.reset()
                }
                self.binding.inputBox.binding.attachmentUploadsRecyclerView.visibility =
                        if (uploads.isNotEmpty()) View.VISIBLE else View.GONE
                // This is true only while some upload is not UPLOADED; an empty list gives false.
                binding.inputBox.setUploadingAttachments(
                        uploads.isNotEmpty() && uploads.any { (it.state != UploadState.UPLOADED) }
                )
            }
            else -> {
                val visible = param0 as Boolean
                binding.inputBox.visibility = if (visible) View.VISIBLE else View.GONE

                if (visible && self.featureManager.hasColleagueListAndNotifications()) {
                    ViewAnimUtils.bindMentions(
                            self.binding.inputBox.binding.messageInputView,
                            self.mentionAutocompleteView,
                            MentionFormatter(24)
                    )
                }
            }
        }
    }
}
