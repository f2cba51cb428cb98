package app.ui.state

import app.util.RuntimeCalls
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Restarts the block for every new value read from source, cancelling the previous run.
class FlowCollectLambda(
    @JvmField val source: () -> Any?,
    @JvmField val label: Function2<Any?, Any?, Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ref = Ref.ObjectRef<Job?>()
        val flow = RuntimeCalls.observe(source)
        // Label 0 cancels and joins the previous job before launching the block for the new value.
        flow.collect(FlowCollectorSwitch(
            0,
            ref,
            scope,
            label,
        ))
    }
}
