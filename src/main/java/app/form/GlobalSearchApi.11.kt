package app.form

import app.auth.applyAuthorization
import app.continuation.ApiClient
import app.data.request.FormAppPostRequest
import app.logging.LogLevel2
import app.logging.LogManager
import app.model.response.FormAppPostRequestResponse
import app.network.BaseRequest
import app.query.addQueryParameter
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import app.ui.lambdas.ContentType
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import yc.f_2

class GlobalSearchApi (
    internal val httpClient: HttpClient,
    internal val executor: ApiClient
): BaseRequest() {
    suspend fun postFormEntries(
        senderId: String,
        appId: String,
        body: FormAppPostRequest?
    ): FormAppPostRequestResponse =
        try {
            val contentType = ContentType.Application.Json
            val pathParams = mapOf("senderId" to senderId, "appId" to appId)

            val localVariableBody = body
            val localVariableQuery = mapOf<String, String>()
            val localVariableHeaders = mapOf<String, String>()

            // Failures while building or sending the request are logged, then rethrown
            val response = try {
                val localVariableRequest = HttpRequestBuilder()

                var path = "/senders/{senderId}/apps/{appId}/form/entries"
                // Path values are substituted unencoded, so a senderId or appId containing "/" or
                // "?" changes the URL shape.
                for ((key, value) in pathParams) {
                    path = path.replace("{$key}", value)
                }
                val urlBuilder = StringBuilder()
                urlBuilder.append(executor.baseUrl())
                val urlString = urlBuilder.append(pathPrefix(executor.isLoggedIn())).append(path).toString()
                f_2.b(resolveUrl(urlString), localVariableRequest)

                localVariableRequest.contentType(contentType)
                // With expectSuccess, non-2xx statuses throw inside the inner try, get logged at
                // Error, then fall back to the default.
                localVariableRequest.expectSuccess = true
                localVariableRequest.headers {
                    localVariableHeaders.forEach { (key, value) -> append(key, value) }
                }
                localVariableRequest.contentType(contentType)
                // A null body sends no payload, though the JSON content type is still set.
                if (localVariableBody != null) {
                    localVariableRequest.body = localVariableBody
                    localVariableRequest.bodyType = typeInfo<Any>()
                }

                // Authorization is applied after headers, so it is not overwritten by the loop
                // above.
                localVariableRequest.applyAuthorization(
                    executor.isLoggedIn(),
                    executor.accessToken(),
                    executor.csrfToken(),
                    joinValues(executor.cookies())
                )

                for ((key, value) in localVariableQuery) {
                    localVariableRequest.addQueryParameter(key, value)
                }

                HttpStatement(localVariableRequest, httpClient).execute()
            } catch (e: Exception) {
                val logger = LogManager.withTag("KMP_HTTP_client")
                val level = LogLevel2.Error
                // The level check skips building the log entry when Error is below the configured
                // minimum.
                if (logger.config.minLevel <= level) {
                    logger.processLog("KMP_HTTP_client", "KMP_HTTP_client exception", e, level)
                }
                throw e
            }
            // A body that fails to deserialize also lands in the outer catch, so callers get the
            // default response instead of an exception.
            response.body<FormAppPostRequestResponse>()
        } catch (ex: Exception) {
            // Exceptions without a message are swallowed silently, with no debug log.
            ex.message?.let {
                val level = LogLevel2.Debug
                if (LogManager.config.minLevel <= level) {
                    LogManager.processLog("KMP_post_form_fields_data", it, null, level)
                }
            }
            FormAppPostRequestResponse.defaultValue()
        }
}
