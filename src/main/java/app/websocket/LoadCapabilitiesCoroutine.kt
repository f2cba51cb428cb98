/*
 * Loads capabilities with BaseRequest.retry, stores the mapped result in the cache and persists
 * it.
 */
package app.websocket

import app.network.BaseRequest
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import java.util.concurrent.CancellationException

internal class LoadCapabilitiesCoroutine(private val cache: CapabilityCache) {
    suspend fun execute() {
        try {
            val response = BaseRequest.retry {
                FetchCapabilitiesCoroutine(cache).execute()
            }
            if (response.isSuccessful) {
                response.body()?.let { capabilitiesResponse ->
                    cache.capabilities = capabilitiesResponse.toPreviewCapabilityMap()
                    // An empty mapped map is kept in cache.capabilities, but loadCapabilities'
                    // result is saved instead.
                    cache.saveCapabilities(
                        cache.capabilities.takeUnless { it.isEmpty() } ?: cache.loadCapabilities()
                    )
                }
            }
        } catch (exception: UnsuccessfulRequestException) {
            // A failed request marks the cache as not loaded and returns quietly.
            cache.loaded.set(false)
            return
        } catch (exception: CancellationException) {
            // Cancellation is rethrown rather than handled as an ordinary error.
            throw exception
        } catch (exception: Throwable) {
            // Other failures go to the error handler and are not rethrown.
            cache.errorHandler.handle(exception)
        }
    }
}
