/*
 * Emits one fixed value into a flow collector when it is used as a flow-builder block.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector

class ObjectFlowEmitter(private val value: Any) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Any>) {
        flowCollector.emit(value)
    }

}
