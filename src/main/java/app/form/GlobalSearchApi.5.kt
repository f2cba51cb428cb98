package app.form

import app.model.response.SearchResponse
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import logging.ResponseLogging
import network.BaseApi
import app.continuation.ApiClient
import util.appendHeader

// Builds and sends the global search request and logs any failure.
class GlobalSearchApi(
    val httpClient: HttpClient,
    val executor: ApiClient
) : BaseApi() {

    suspend fun searchGlobal(
        searchTerm: String,
        language: String,
        fallbackLanguage: String
    ): SearchResponse {
        try {
            val client = httpClient
            val requestMethod = HttpMethod.Get
            // Results are always sorted by score descending, with aggregations off.
            val queryParams = mapOf(
                "searchTerm" to searchTerm,
                "sort" to "SCORE,desc",
                "aggregations" to "false",
                "language" to language,
                "fallbackLanguage" to fallbackLanguage
            )
            val headers = emptyMap<String, String>()
            // create a map of URI variables
            val uriVariables = emptyMap<String, String>()
            // Every exception is logged and then rethrown unchanged, so callers still see the
            // original error.
            val response = try {
                client.request {
                    var urlVariables = "/global-search"
                    // resolve placeholder for uri path
                    uriVariables.forEach { (key, value) ->
                        urlVariables = urlVariables.replace("{$key}", value)
                    }
                    // The path prefix depends on login state, so the same search can hit a
                    // different path for signed-in and anonymous users.
                    val fullUrl = "${getSharedDataStore(this@GlobalSearchApi).getBaseUrl()}${pathPrefix(getSharedDataStore(this@GlobalSearchApi).isLoggedIn())}$urlVariables"
                    url(normalizeUrl(fullUrl))
                    method = requestMethod
                    // With expectSuccess set, a non-2xx status throws instead of returning, so
                    // error responses reach the catch blocks and are never decoded as a
                    // SearchResponse.
                    expectSuccess = true
                    url {
                        queryParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }
                    method = requestMethod

                    val loggedIn = getSharedDataStore(this@GlobalSearchApi).isLoggedIn()
                    val token = getSharedDataStore(this@GlobalSearchApi).getToken()
                    val apiContext = getSharedDataStore(this@GlobalSearchApi).getApiContext()
                    val cookies = getSharedDataStore(this@GlobalSearchApi).getCookies()
                    // Logging runs before the custom headers are appended, so those headers never
                    // appear in the log.
                    ResponseLogging.logRequest(this, loggedIn, token, apiContext, formatValues(cookies))
                    headers.forEach { (key, value) ->
                        appendHeader(key, value)
                    }
                }
            } catch (ex: Exception) {
                Logger.withTag("KMP_HTTP_client").e("KMP_HTTP_client exception", ex)
                throw ex
            }
            // Decoding happens outside the inner try, so a body that fails to parse is logged only
            // by the outer catch.
            return response.body<SearchResponse>()
        } catch (ex: Exception) {
            Logger.d(ex.message ?: "Unknown error", tag = "KMP_get_global_search")
            throw ex
        }
    }
}
