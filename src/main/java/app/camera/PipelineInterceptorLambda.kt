package app.camera

import app.call.ApiCall
import app.client.FormNetworkClient
import app.flow.ResponseHolder
import app.flow.ResponseWrapper
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [value] to the downstream collector unconditionally, then returns `true` if [predicate]
 * does not match the item and `false` if it does.
 *
 * @param predicate test applied to every emitted item
 * @param collector the downstream flow collector receiving every emitted item
 * @param value the current item being evaluated
 */
internal suspend fun filterNotEmit(
    predicate: (Any?) -> Boolean,
    collector: FlowCollector<Any?>,
    value: Any?,
): Boolean {
    // The item is emitted before the test, so every item reaches the collector. The return only
    // reports the match: false means the predicate matched.
    collector.emit(value)
    return !predicate(value)
}

/**
 * Wraps [wrapper] and [holder] in a [ResponseWrapper] and emits it to [collector].
 *
 * @param wrapper the object stored in the wrapper next to [holder]
 * @param collector the downstream flow collector
 * @param holder the [ResponseHolder] to wrap
 */
internal suspend fun emitWrapped(
    wrapper: Any?,
    collector: FlowCollector<Any?>,
    holder: ResponseHolder,
) {
    // The holder is emitted wrapped and never on its own, so collectors must unwrap the
    // ResponseWrapper.
    collector.emit(ResponseWrapper(wrapper, holder))
}

/**
 * Forwards [context] and [response] to [transform].
 *
 * @param transform the two-argument function to delegate to
 * @param context the first argument
 * @param response the second argument
 * @return the result of invoking [transform] with the provided arguments
 */
internal suspend fun invokeTransform(
    transform: suspend (Any?, Any?) -> Any?,
    context: Any?,
    response: Any?,
): Any? = transform(context, response)

/**
 * Checks that [subject] is an [ApiCall], runs its response through the client's response
 * pipeline, stores the result on the call and proceeds with the call.
 *
 * @param client the [FormNetworkClient] supplying the response pipeline
 * @param context the pipeline context to proceed with
 * @param subject the pipeline subject, expected to be an [ApiCall]
 * @throws IllegalStateException if [subject] is not an [ApiCall]
 */
internal suspend fun interceptResponse(
    client: FormNetworkClient,
    context: PipelineContext<Any, *>,
    subject: Any,
) {
    // Fails with IllegalStateException for any other subject before the response pipeline runs.
    check(subject is ApiCall) { "Error: HttpClientCall expected, but found $subject(${subject::class})." }
    val pld =
        client
            .responsePipeline
            .execute(
                Unit,
                subject.response,
            )
    // The transformed response is stored back on the call, so proceedWith passes it on in place of
    // the raw one.
    subject.response = pld
    context.proceedWith(subject)
}
