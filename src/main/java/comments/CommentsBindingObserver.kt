/*
 * One instance per screen state, each created with a fixed field index. It is called with the new
 * value and casts it to the type that state carries. An index above 4 falls through to the error
 * view, so a wrong index shows or hides the error text instead of failing.
 */
package comments

import android.view.View
import app.data.FileUpload
import com.quaranix.messenger.android.io.model.UploadState
import databinding.FragmentCommentsBinding

/**
 * Shows one state of the comments screen on its views; field picks which: 0 files being sent, 1
 * the feed items, 2 the comment count, 3 whether likes show, 4 loading, 5 the error.
 */
class CommentsBindingObserver(
    private val binding: FragmentCommentsBinding,
    private val field: Int,
) : Function1<Any?, Unit> {

    /**
     * A value of the wrong type for this field throws ClassCastException on the cast.
     */
    override fun invoke(value: Any?) {
        when (field) {
            // The send button waits while files are still going up.
            0 -> binding.inputBox.binding.sendButton.isEnabled = (value as List<FileUpload>?).orEmpty().all { it.uploadState == UploadState.UPLOADED }
            // Null and an empty list both hide the list. Also, for field 0, no files at all counts
            // as all uploaded and enables send.
            1 -> binding.commentsList.visibility = if ((value as List<*>?).isNullOrEmpty()) View.GONE else View.VISIBLE
            2 -> binding.socialComponents.setCommentCount(value as Int)
            3 -> binding.socialComponents.binding.likesSummary.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            4 -> binding.loading.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            else -> binding.errorText.visibility = if (value as Boolean) View.VISIBLE else View.GONE
        }
    }
}
