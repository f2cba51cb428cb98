/*
 * Passes every emitted value straight on to another collector, unchanged and in order.
 */
package flows

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that hands each value on to [downstream]. Written for the build from its callers: the suspend
 * states of its `emit` in app/feed/ (`SourceEmitState`, `SourceRefreshState`, `SourceSyncState`, `SourceUpdateState`).
 */
class StateEmitter(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Suspends for as long as the downstream collector does, and its exceptions reach the emitter.
     */
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
