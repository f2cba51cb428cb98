package app.form

import app.base.BaseRequest
import app.continuation.ApiClient
import app.headers.applyHeaders
import app.model.response.SearchApiResponse
import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class GlobalSearchApi(
    private val httpClient: HttpClient,
    private val executor: ApiClient
) : BaseRequest() {

    suspend fun <T> fetchSingleTypedGlobalSearch(
        type: String,
        searchTerm: String,
        page: Int,
        size: Int,
        language: String,
        resultDataSerializer: KSerializer<*>,
        fallbackLanguage: String
    ): SearchApiResponse<T> {
        try {
            // The type is inserted without URL-encoding, and the pathParams loop below finds no
            // placeholder left to replace.
            val path = "/global-search/{type}".replace("{type}", type)
            val requestMethod = HttpMethod.Get
            val requiredParams = mapOf(
                "page" to page.toString(),
                "size" to size.toString(),
                "searchTerm" to searchTerm,
                "sort" to "SCORE,desc",
                "language" to language,
                "fallbackLanguage" to fallbackLanguage
            )
            val pathParams = mapOf("type" to type)
            val extraHeaders = emptyMap<String, String>()
            // Request failures are logged under the HTTP tag and rethrown, so they are logged
            // again by the outer handler.
            val stringJsonString = try {
                httpClient.request {
                    var formattedUrl = path
                    pathParams.forEach { (key, value) ->
                        formattedUrl = formattedUrl.replace("{$key}", value)
                    }
                    // The base URL, the prefix chosen by auth state and the path are joined before
                    // normalizeUrl runs, so the prefix can change with login state between calls.
                    url(normalizeUrl("${executor.getBaseUrl()}${pathPrefix(executor.isAuthenticated())}$formattedUrl"))
                    method = requestMethod
                    // Non-2xx statuses throw here instead of returning an error body, so only
                    // successful responses reach decoding.
                    expectSuccess = true
                    url {
                        requiredParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }
                    method = requestMethod
                    applyHeaders(
                        executor.isAuthenticated(),
                        executor.getToken(),
                        executor.getClientId(),
                        joinValues(executor.getHeaderValues())
                    )
                    for ((key, value) in extraHeaders) {
                        header(key, value)
                    }
                }.bodyAsText()
            } catch (e: Exception) {
                Logger.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }

            // A new Json instance is built on every call. Unknown keys are ignored and lenient
            // parsing accepts loosely formatted JSON.
            val json = Json {
                ignoreUnknownKeys = true
                isLenient = true
            }
            // The cast is unchecked: T is erased, so a serializer that does not match T fails only
            // later, where the caller reads the data.
            return json.decodeFromString(
                SearchApiResponse.serializer(resultDataSerializer),
                stringJsonString
            ) as SearchApiResponse<T>
        } catch (e: Exception) {
            Logger.withTag("KMP_get_single_typed_global_search").e(e) {
                "Failed to fetch single typed global search" + e.message
            }
            throw e
        }
    }
}
