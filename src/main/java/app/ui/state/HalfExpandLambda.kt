package app.ui.state

import kotlinx.coroutines.CoroutineScope

// Moves the sheet to the half-expanded position if that position exists.
class HalfExpandLambda(
    @JvmField val sheetState: SocketRepository,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = sheetState.draggableState.anchors()
        // When there is no half-expanded anchor, the sheet stays where it is.
        if (ChannelRepository.HalfExpanded in state.positions) {
            SocketRepository.animateTo(sheetState, ChannelRepository.HalfExpanded)
        }
    }
}
