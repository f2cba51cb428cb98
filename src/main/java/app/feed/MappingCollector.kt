/*
 * Forwards every received value downstream, wrapped in an ErrorState that pairs it with the
 * message of the source response.
 */
package app.feed

import app.content.ErrorState
import kotlinx.coroutines.flow.FlowCollector
import app.network.ApiResponse

class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val source: ApiResponse<*>,
    private val kind: Int,
) : FlowCollector<Any?> {
    // Every kind maps the value the same way
    override suspend fun emit(value: Any?) {
        downstream.emit(ErrorState(source.response.message(), value))
    }
}
