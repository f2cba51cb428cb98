/*
 * Callback that receives the sender of a post the user tapped.
 */
package post

import com.quaranix.messenger.android.io.model.receive.SenderItemResponse

/** Takes the clicks on a post's sender (its author, community or page). */
interface SenderClickListener {
    fun onSenderClicked(sender: SenderItemResponse)
}
