/*
 * Declares the suspend getters and the single setter of the session that requests are built from;
 * every member suspends, so callers must be in a coroutine.
 */
package app.continuation

/**
 * The shared session store that the ktor API classes read their base URL, context and
 * credentials from, and that the HTTP interceptors write refreshed sessions to.
 */
interface ApiClient {
    /** The server's base URL, such as "https://domain". */
    suspend fun getBaseUrl(): String?

    /** True in the API context ("/api" paths, bearer token), false in the web context. */
    suspend fun isAuthenticated(): Boolean

    suspend fun getAccessToken(): String?

    suspend fun getCsrfToken(): String?

    suspend fun getCookies(): List<String>

    /**
     * The whole session is handed over in one call, so the domain, the tokens and the cookies are
     * replaced together.
     */
    suspend fun saveSession(
        domain: String,
        accessToken: String,
        csrfToken: String,
        cookies: List<String>,
        userId: String,
        apiContext: Boolean,
    )
}
