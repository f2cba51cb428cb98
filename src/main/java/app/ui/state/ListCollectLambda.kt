package app.ui.state

import app.ui.interaction.InteractionEvents
import kotlinx.coroutines.CoroutineScope

// Tracks the active interactions of a source and reacts to the latest one.
class ListCollectLambda(
    @JvmField val source: InteractionEvents,
    @JvmField val target: CacheHolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A fresh list per collection keeps active interactions from leaking between runs.
        val tempList = ArrayList<Any?>()
        source.events.collect(FlowCollectorSwitch(1, tempList, scope, target))
    }
}
