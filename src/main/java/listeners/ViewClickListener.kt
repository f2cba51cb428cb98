/*
 * Click handler that scrolls the comments list to its first position.
 */
package listeners

import android.view.View
import databinding.FragmentCommentsBinding

/** The comments screen's action button: brings the newest comment (the top of the list) into view. */
class ViewClickListener(private val binding: FragmentCommentsBinding) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Scrolls with an animation rather than jumping.
        binding.commentsList.smoothScrollToPosition(0)
    }
}
