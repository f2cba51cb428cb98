/*
 * One step of a paging pass: run the request stored in the ref, wrap the response in ApiResponse,
 * send it to the channel, then return it for the next step.
 */
package app.websocket

import app.network.ApiResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.SendChannel
import retrofit2.Response

/**
 * Fetches the page that [fetch] names and sends it to [channel], to be parsed and stored there.
 */
internal class PageRequest(
    private val fetch: Ref.ObjectRef<suspend () -> Response<*>>,
    private val channel: SendChannel<Any>,
) : suspend () -> Response<*> {
    override suspend fun invoke(): Response<*> {
        // The ref is read when the step runs, so the request stored last is the one fetched.
        val response = fetch.element()
        // send suspends while the channel cannot take the value, so a slow reader holds back the
        // next fetch.
        channel.send(ApiResponse(response))
        return response
    }
}
