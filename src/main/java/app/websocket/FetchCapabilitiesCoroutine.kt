/*
 * Requests capabilities through the cache's API interface and returns the Retrofit response only
 * when it is successful.
 */
package app.websocket

import com.quaranix.messenger.android.io.model.receive.CapabilitiesResponse
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import retrofit2.Response
import timber.log.Timber

internal class FetchCapabilitiesCoroutine(private val cache: CapabilityCache) {
    suspend fun execute(): Response<CapabilitiesResponse> {
        val capabilitiesResponse = cache.apiInterface.capabilities()
        // A non-success response is logged with its message and raised as
        // UnsuccessfulRequestException, so callers never receive a failed Response.
        return if (!capabilitiesResponse.isSuccessful) {
            Timber.d("capabilitiesResponse: ${capabilitiesResponse.message()}")
            throw UnsuccessfulRequestException
        } else capabilitiesResponse
    }
}
