package app.reactions3

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.continuation.SessionStore

/**
 * Provides a JWT token, either from the stored session or fetched from the API.
 */
class JwtTokenProvider(
    val coyoApiInterface: CoyoApiInterface,
    val sharedPrefsStorage: SessionStore
) {

    suspend fun fetchJwtToken(): String {
        // In an API context the stored access token is returned with no network call.
        return if (sharedPrefsStorage.isApiContext) {
            sharedPrefsStorage.accessToken
        } else {
            val response = coyoApiInterface.getJWTToken()
            // Any failure or missing token yields an empty string instead of an exception, so
            // callers must check for it.
            if (response.isSuccessful) response.body()?.token ?: "" else ""
        }
    }
}
