/*
 * Checks the stored session and starts a logout when it is no longer valid. Network, then login
 * state, then one of two token checks. Both token checks return SUCCESS whether or not they log
 * out.
 */
package app.websocket

import android.content.Context
import app.continuation.SessionStore
import app.dispatch2.WorkerResult
import app.model.response.CsrfResponse
import app.network.isNetworkAvailable
import app.weblogin.callback.LogoutUseCase
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import io.jsonwebtoken.ExpiredJwtException
import io.reactivex.Scheduler
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import retrofit2.Response
import timber.log.Timber

/** Validates the stored session and logs out when it is no longer valid. */
class SessionValidator(
    private val context: Context,
    private val sharedPrefsStorage: SessionStore,
    private val logoutUseCase: LogoutUseCase,
    private val apiScheduler: Scheduler,
    private val onboardApiInterface: OnboardApiInterface
) {

    fun validateSession(): WorkerResult {
        // Don't validate session if Internet isn't available
        if (!context.isNetworkAvailable())
            return WorkerResult.RETRY

        // Nothing to validate when not logged in
        if (!sharedPrefsStorage.isLoggedIn)
            return WorkerResult.FAILED

        // Check JWT token for expiry
        val tokenIsJwt: Boolean = sharedPrefsStorage.accessToken == "api"
        if (tokenIsJwt) {
            try {
                val chunks: List<String> = sharedPrefsStorage.refreshToken.split(".")
                // The payload is the second dot-separated segment; a token without one throws here
                // and is only logged.
                val base64Url = String(Base64.getUrlDecoder().decode(chunks[1]), Charsets.UTF_8)
                val jwtJson: JsonObject = Json.parseToJsonElement(base64Url).jsonObject
                val exp = jwtJson["exp"]?.toString()
                val expDate = exp?.toLongOrNull()
                // exp is in seconds, so the clock is divided by 1000: exp 1500 against 1600000 ms
                // (1600 s) means expired.
                if (expDate != null && expDate < System.currentTimeMillis() / 1000) {
                    logout()
                }
            } catch (expired: ExpiredJwtException) {
                logout()
            } catch (e: Exception) {
                Timber.e(e)
            }
            return WorkerResult.SUCCESS
        }

        // Logout if the CSRF request is unauthorized or returns a different token
        val csrfResponse: Response<CsrfResponse> =
            onboardApiInterface.getCsrfToken().blockingGet()
        // && binds before ||: a 401, or a successful reply whose token (null included) differs
        // from the stored one.
        if(csrfResponse.code() == 401 || csrfResponse.isSuccessful && csrfResponse.body()?.token != sharedPrefsStorage.csrfToken) {
            logout()
        }
        return WorkerResult.SUCCESS
    }

    fun logout() {
        // Returns at once while logout runs on apiScheduler, so SUCCESS is reported before logout
        // finishes.
        logoutUseCase().subscribeOn(apiScheduler).subscribe()
    }
}
