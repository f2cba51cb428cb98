/*
 * Routes an incoming socket message: anything other than an item creation, or a creation whose
 * item the repository lacks, is passed to emptyStateLiveData.i.
 */
package app.reactions2

import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.TimelineLikeWebSocketResponse.ItemCreated

suspend fun TimelineViewModel.itemCreated(item: WebSocketMessage) {
    if (item !is ItemCreated) {
        emptyStateLiveData.i(item)
        return
    }
    val itemId = item.content?.id ?: ""
    if (timelineRepository.findItem(itemId) == null) {
        emptyStateLiveData.i(item)
    }
}
