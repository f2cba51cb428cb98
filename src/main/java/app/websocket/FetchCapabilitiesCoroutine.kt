package app.websocket

import app.logging.Logger
import com.quaranix.messenger.android.io.model.receive.CapabilitiesResponse
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import retrofit2.Response

internal class FetchCapabilitiesCoroutine(private val cache: CapabilityCache) {
    suspend fun execute(): Response<CapabilitiesResponse> {
        val capabilitiesResponse = cache.apiInterface.capabilities()
        // A non-successful response is logged and thrown as UnsuccessfulRequestException. Callers
        // only ever receive successful responses.
        return if (!capabilitiesResponse.isSuccessful) {
            Logger.log("capabilitiesResponse: ${capabilitiesResponse.message()}")
            throw UnsuccessfulRequestException
        } else capabilitiesResponse
    }
}
