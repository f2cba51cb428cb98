/*
 * Loads a channel's community on the dispatcher and opens the group when it exists; a missing
 * community shows an error toast, and exceptions go to errorHandler.
 */
package app.actions

import app.wiring.showToast
import com.quaranix.messenger.android.R
import kotlinx.coroutines.withContext

suspend fun ChannelGroupDetailsViewModel.loadWithError(channelUid: String) {
    try {
        val community = withContext(dispatcher) { communityRepository.getCommunity(channelUid) }

        if (community != null) {
            openedGroup.value = channelUid
        } else {
            context.showToast(R.string.channel_preview_popup_error_share)
        }
    } catch (e: Exception) {
        errorHandler.report(e)
    }
}
