/*
 * Runs one of several view-click actions on the object given at construction, choosing the branch
 * by the integer actionId. Each branch casts target to the type that branch expects, so whoever
 * creates the listener must pair each id with a matching target, or the cast throws
 * ClassCastException when the view is clicked.
 */
package app.reactions2

import android.view.View
import app.channel.AttachmentSheet
import app.channel.ExpandState
import app.databinding.CreateTimelineItemBinding
import app.popup.PopupFragment
import app.ui.ButtonAction
import app.ui.KeyboardUtils
import app.wiki.WikiArticleListFragment
import com.quaranix.messenger.android.feature.apps.OtherAppsActivity
import com.quaranix.messenger.android.feature.apps.documents.DocumentsAppActivity
import com.quaranix.messenger.android.feature.channel.ExpandableImageButtonLayout
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity

/** Handles one of several click actions, chosen by [actionId], on [target]. */
class MultiActionClickListener(
    val target: Any?,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = target
        when (actionId) {
            0 -> {
                val holder = target as ReactionViewHolder
                val item = holder.item
                // A holder with no bound item ignores the click.
                if (item != null) {
                    (holder.listener as TimelineFragment).openItemActions(item)
                }
            }
            1 -> {
                // Move the cursor to the end of the post text and show the keyboard
                val binding = target as CreateTimelineItemBinding
                val postText = binding.postText
                val text = postText.text
                // For a text of length 2 the cursor goes to index 2, after the last character;
                // null text puts it at 0.
                postText.setSelection(text?.length ?: 0)
                KeyboardUtils.show(binding.postText)
            }
            2 -> {
                (target as OtherAppsActivity).onBackPressed()
            }
            3 -> {
                (target as DocumentsAppActivity).onBackPressed()
            }
            5 -> {
                (target as ReportItemActivity).onBackPressed()
            }
            6 -> {
                (target as WikiArticleListFragment).reload()
            }
            7 -> {
                // When no dialog is held there is nothing to dismiss, so the safe call skips it.
                val dialog = (target as PopupFragment).popupDialog
                dialog?.dismiss()
            }
            8 -> {
                (target as AttachmentSheet).close()
            }
            9 -> {
                (target as ExpandableImageButtonLayout).setState(ExpandState.EXPANDED)
            }
            10 -> {
                (target as ButtonAction).invoke()
            }
            // Ids 10 and 11, and every id not listed (4 included), all run the ButtonAction held
            // in target.
            11 -> {
                (target as ButtonAction).invoke()
            }
            else -> {
                (target as ButtonAction).invoke()
            }
        }
    }
}
