/*
 * Emits one fixed Retrofit response into a flow collector when it is used as a flow-builder block.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class ValueFlowEmitter(private val value: Response<*>) : suspend (FlowCollector<Response<*>>) -> Unit {
    override suspend fun invoke(flowCollector: FlowCollector<Response<*>>) {
        flowCollector.emit(value)
    }

}
