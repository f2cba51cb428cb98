package app.form

import app.base.BaseRequest
import app.continuation.Executor
import app.http.FormEntriesRequest2
import app.http.HeaderUtils
import app.http.HttpClient
import app.http.HttpRequest
import app.http.RequestHelper
import app.logging.LogManager
import app.logging.ResponseLogging
import app.model.response.TopicSharedResponse
import app.ui.lambdas.ContentType
import io.ktor.client.plugins.expectSuccess
import io.ktor.util.reflect.typeInfo

class GlobalSearchApi(
    val httpClient: HttpClient,
    val executor: Executor
) : BaseRequest() {
    // Loads the hero teaser data of one topic.
    suspend fun fetchTopic(motorTypes: String, sortType: String): TopicSharedResponse {
        try {
            val pathParams = mapOf("topicId" to motorTypes)
            val queryParams = mapOf("lang" to sortType)
            val headers = mapOf<String, String>()

            // The inner catch logs transport failures under the HTTP client tag and rethrows; the
            // outer catch then logs the message again, so one failure logs twice.
            val response = try {
                val httpRequest = HttpRequest()
                var path = "/coyo-hero-teaser-service/topic/{topicId}"
                for ((key, value) in pathParams) {
                    // Only the literal "{topicId}" placeholder is replaced; the value goes in as
                    // given, so a slash or "?" in it changes the path or starts a query.
                    path = path.replace("{$key}", value)
                }
                val url = StringBuilder()
                    .append(executor.getBaseUrl())
                    .append(urlPrefix(executor.getFixedUtcOffset()))
                    .append(path)
                    .toString()
                RequestHelper.applyUrl(parseUrl(url), httpRequest)
                httpRequest.getZonedDateTime(ContentType.Neutral)
                // With expectSuccess set, a non-2xx status throws instead of returning a body to
                // deserialize.
                httpRequest.expectSuccess = true
                httpRequest.url {
                    for ((key, value) in queryParams) {
                        parameters.append(key, value)
                    }
                }
                httpRequest.method = ContentType.Neutral
                ResponseLogging.logRequest(
                    httpRequest,
                    executor.getFixedUtcOffset(),
                    executor.getAllCurrencies(),
                    executor.getGeoIdCandidate(),
                    formatList(executor.logTld())
                )

                // The header map is empty, so this loop adds nothing as written.
                for (priceParams in headers) {
                    HeaderUtils.addHeader(
                        httpRequest,
                        priceParams.key,
                        priceParams.value
                    )
                }
                FormEntriesRequest2(httpRequest, httpClient).execute()
            } catch (e: Exception) {
                LogManager.withTag("KMP_HTTP_client").e(e) { "KMP_HTTP_client exception" }
                throw e
            }

            // Decoding happens outside the inner try, so a body that doesn't match
            // TopicSharedResponse is logged only by the outer handler.
            return response.call.receiveBody(typeInfo<TopicSharedResponse>()) as TopicSharedResponse
        } catch (e: Exception) {
            // An exception without a message is rethrown without this debug log.
            e.message?.let { message ->
                LogManager.d(tag = "KMP_get_hero_teaser_data") { message }
            }
            throw e
        }
    }
}
