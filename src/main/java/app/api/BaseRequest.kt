/*
 * Builds and sends ktor requests. executeRequest fills the path placeholders and chooses the api
 * or web context from whether the client is signed in. It then builds the full URL from the base
 * URL, sets the method, query and JSON body, and adds the matching credentials followed by any
 * extra headers. Finally it decodes the body as the requested type. Subclasses supply the
 * HttpClient and the ApiClient that holds the base URL, tokens and cookies.
 */
package app.api

import app.continuation.ApiClient
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Base of the ktor API classes: builds each request's URL from the store's base URL and
 * context, and adds the store's credentials.
 */
abstract class BaseRequest {
    abstract val httpClient: HttpClient
    abstract val executor: ApiClient

    /** The path segment of the store's context: "/api" or "/web". */
    fun pathPrefix(apiContext: Boolean): String = if (apiContext) "/api" else "/web"

    /** Adds the scheme when the stored base URL has none. */
    fun normalizeUrl(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"

    /** Joins cookies into one Cookie header value. */
    fun joinValues(cookies: List<String>): String = cookies.joinToString("; ")

    /**
     * The API context authorizes with the bearer token; the web context sends the session
     * cookies and, on other methods than GET, the CSRF token.
     */
    fun HttpRequestBuilder.applyAuthorization(
        apiContext: Boolean,
        accessToken: String?,
        csrfToken: String?,
        cookies: String,
    ) {
        // A null or blank token adds no header at all, rather than an empty one.
        if (apiContext) {
            if (!accessToken.isNullOrBlank()) header(HttpHeaders.Authorization, "Bearer $accessToken")
        } else {
            // The method is read from the builder, so it must be set before this call, as
            // executeRequest does.
            if (method != HttpMethod.Get && !csrfToken.isNullOrBlank()) header("X-CSRF-TOKEN", csrfToken)
            if (cookies.isNotBlank()) header(HttpHeaders.Cookie, cookies)
        }
    }

    /**
     * Sends one request to path (its "{key}" placeholders replaced from pathParams) and decodes
     * the response body as T.
     */
    suspend inline fun <reified T> executeRequest(
        client: HttpClient = httpClient,
        method: HttpMethod,
        path: String,
        pathParams: Map<String, String> = emptyMap(),
        query: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        body: Any? = null,
        expectSuccess: Boolean = true,
    ): T {
        var resolved = path
        // Each "{key}" is replaced wherever it appears. For example, "/users/{id}/files" with
        // id=42 becomes "/users/42/files". Placeholders without a matching key stay in the path.
        pathParams.forEach { (key, value) -> resolved = resolved.replace("{$key}", value) }
        // A signed-in client uses /api with the bearer token, and any other client uses /web with
        // cookies and CSRF.
        val apiContext = executor.isAuthenticated()
        val request = HttpRequestBuilder()
        request.url(normalizeUrl("${executor.getBaseUrl()}${pathPrefix(apiContext)}$resolved"))
        request.method = method
        // When this is true, ktor throws for a response outside 2xx instead of decoding it.
        request.expectSuccess = expectSuccess
        // Query values are appended, so a key can repeat but never replaces a parameter already in
        // the URL.
        request.url { query.forEach { (key, value) -> parameters.append(key, value) } }
        // The JSON content type is set only when there is a body, so a bodiless GET sends no
        // content type.
        if (body != null) {
            request.contentType(ContentType.Application.Json)
            request.setBody(body)
        }
        // Runs after the method is set, which the CSRF check depends on.
        request.applyAuthorization(
            apiContext,
            executor.getAccessToken(),
            executor.getCsrfToken(),
            joinValues(executor.getCookies())
        )
        // Caller headers are appended last. header() appends, so a name already set carries both
        // values.
        headers.forEach { (key, value) -> request.header(key, value) }
        // Sends the request and decodes the body into the reified type T.
        return HttpStatement(request, client).execute().body()
    }
}
