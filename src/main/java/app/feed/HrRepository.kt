/*
 * Reads HR integration data from the API: the integration status, the time-off balance and the
 * list of time-off entries. Each method makes one call and returns null when the response is not
 * successful, so callers cannot tell a failed request from a missing body.
 */
package app.feed

import app.camera.WebUrlResolver
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.HRIntegrationStatusResponse
import com.quaranix.messenger.android.io.model.receive.TimeOffBalanceResponse
import com.quaranix.messenger.android.io.model.receive.TimeoffContent
import com.quaranix.messenger.android.io.model.receive.TimeoffResponse
import kotlin.coroutines.CoroutineContext

/**
 * Repository class for the HR integration
 */
class HrRepository(
	imageUrlFormatter: WebUrlResolver,
	coroutineCtx: CoroutineContext,
	private val apiInterface: CoyoApiInterface,
) {

	//
	// HRIntegration
	//

	suspend fun fetchIntegrationStatus(): HRIntegrationStatusResponse? {
		val response = apiInterface.getHRIntegrationStatus()
		return if (response.isSuccessful) response.body() else null
	}

	suspend fun fetchTimeoffBalance(): TimeOffBalanceResponse? {
		val response = apiInterface.getTimeoffBalance()
		return if (response.isSuccessful) response.body() else null
	}

	suspend fun fetchTimeoffContent(): List<TimeoffContent>? {
		// Asks for a page size of 9999 so one call brings back the whole list; only its content is
		// returned.
		val response = apiInterface.getTimeoffList(size = "9999")
		return if (response.isSuccessful){
			val timeoffResponse: TimeoffResponse? = response.body()
			timeoffResponse?.content
		} else null
	}
}
