package app.form

import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.errors.ErrorHandler
import app.errors.ErrorKind
import co.touchlab.kermit.Logger
import app.model.response.TokenResponse
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

// Intercepts OkHttp responses to automatically handle token refreshing
class Authenticator(
    private val errorHandler: ErrorHandler,
    private val apiServiceProvider: () -> Any,
    private val sharedDataStore: SettingsRepository,
    private val sharedPrefsStorage: SessionStore 
) : okhttp3.Authenticator {

    // Lock to prevent concurrent refresh attempts
    private val lock = Any()

    /**
     * Returning null stops OkHttp from retrying, so the original 401 reaches the caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // Give up if this request has already been retried once
        var responseCount = 1
        var prior: Response? = response
        while (prior?.priorResponse != null) {
            responseCount++
            prior = prior.priorResponse
        }
        // The count covers this response plus every earlier one in the chain; two or more means a
        // retry was already made, so another is refused.
        if (responseCount >= 2) {
            return null
        }

        // Read before taking the lock so it can be compared with the value read inside, showing
        // whether another thread stored a new token meanwhile.
        val currentToken = sharedPrefsStorage.accessToken

        synchronized(lock) {
            // Check if another thread already refreshed the token while we were waiting
            val latestToken = sharedPrefsStorage.accessToken
            // A blank token is always refreshed, even when unchanged.
            if (latestToken.isBlank() || latestToken == currentToken) {
                // Token is stale, we need to refresh it
                try {
                    // Blocks this OkHttp thread while holding the lock, so other failing requests
                    // wait here instead of refreshing a second time.
                    val result = kotlinx.coroutines.runBlocking {
                        refreshToken()
                    }
                    
                    // Only a 4xx clears the session; any other non-200 status falls through and
                    // retries with the stored access token unchanged.
                    if (result.status.value / 100 == 4) {
                        // Refresh failed with 4xx (e.g. invalid refresh token)
                        clearSession()
                        return null
                    }
                } catch (e: Throwable) {
                    // Log exception
                    // If refresh fails, return null to let the 401/error go through
                    Logger.e { "Refreshing token failed: ${e.message}" } 
                    // Any throw, including a failed cast or body parse, also ends the session.
                    clearSession()
                    return null 
                }
                
                // Build new request with new token
                return response.request.newBuilder()
                    .header("Authorization", "Bearer ${sharedPrefsStorage.accessToken}")
                    .build()
            } else {
                // Token was already refreshed by another thread
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $latestToken")
                    .build()
            }
        }
    }

    private suspend fun refreshToken(): HttpResponse {
        // Throws ClassCastException if the provider returns another type; authenticate catches it.
        val apiService = apiServiceProvider() as OAuthTokenClient
        
        val resultFormAppPostResponseHolder = apiService.requestToken(
            "refresh_token", 
            sharedPrefsStorage.refreshToken  
        )

        if (resultFormAppPostResponseHolder.status == HttpStatusCode.OK) {
            val successResponse = resultFormAppPostResponseHolder.body<TokenResponse?>()

            successResponse?.let {
                val newRefreshToken = it.refresh_token
                val newAccessToken = it.access_token

                // Blank values from the server keep the previous tokens.
                if (!newAccessToken.isBlank()) {
                    sharedPrefsStorage.setAccessToken(newAccessToken)
                }
                if (!newRefreshToken.isBlank()) {
                    sharedPrefsStorage.setRefreshToken(newRefreshToken)
                }

                // Persist the session in the background on the response's scope
                resultFormAppPostResponseHolder.launch {
                    sharedDataStore.saveSession(
                        sharedPrefsStorage.domain,
                        sharedPrefsStorage.accessToken,
                        sharedPrefsStorage.csrfToken,
                        sharedPrefsStorage.cookies,
                        sharedPrefsStorage.userId,
                        sharedPrefsStorage
                            .isApiContext
                    )
                }
            }
        }
        return resultFormAppPostResponseHolder
    }

    fun clearSession() {
        synchronized(sharedPrefsStorage) {
            sharedPrefsStorage.clearSession() // Clear SharedPrefs
        }
        // Waits for the stored preferences to clear before reporting UNAUTHORIZED.
        kotlinx.coroutines.runBlocking { sharedDataStore.clearPreferences() } // Clear DataStore
        errorHandler .report(ErrorKind.UNAUTHORIZED)
    }
}
