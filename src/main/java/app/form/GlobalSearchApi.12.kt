package app.form

import api.BaseRequest
import app.continuation.ApiClient
import app.data.request.UpdateNotificationSettingRequest
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.InternalAPI
import kotlin.reflect.typeOf
import logging.LogLevel
import logging.LogManager
import network.ResponseLogging
import util.addHeader

// Sends the notification settings update request and logs failures.
class GlobalSearchApi(
    override val httpClient: HttpClient,
    override val executor: ApiClient,
) : BaseRequest() {

    @OptIn(InternalAPI::class)
    suspend fun updateNotificationSettings(
        requestBody: UpdateNotificationSettingRequest?,
    ) {
        try {
                val method = HttpMethod.c

                val headerParams = emptyMap<String, String>()
                val queryParams = emptyMap<String, String>()
                val pathParams = emptyMap<String, String>()
                try {
                    val request = HttpRequestBuilder()

                    var path = "/notifications/settings"
                    // The path has no {key} placeholders and pathParams is empty, so this loop
                    // leaves the path unchanged.
                    pathParams.forEach { (key, value) ->
                        path = path.replace("{$key}", value)
                    }

                    // The prefix depends on whether the executor is authenticated, so one path can
                    // resolve to different URLs per session.
                    val url = StringBuilder()
                        .append(executor.getBaseUrl())
                        .append(pathPrefix(executor.isAuthenticated()))
                        .append(path)
                        .toString()
                    request.url(normalizeUrl(url))

                    request.method = method
                    // With expectSuccess set, a non-2xx response throws, which reaches both catch
                    // blocks below.
                    request.expectSuccess = true
                    request.url {
                        queryParams.forEach { (key, value) ->
                            parameters.append(key, value)
                        }
                    }

                    request.method = method
                    // A null body sends the request with no payload and no body type.
                    if (requestBody != null) {
                        request.body = requestBody
                        // The body is typed as Any, so serialization goes by the runtime class of
                        // the request object; if typeOf fails, the KType is left null.
                        request.bodyType = TypeInfo(Any::class, try {
                            typeOf<Any>()
                        } catch (t: Throwable) {
                            null
                        })
                    }

                    ResponseLogging.logResponse(
                        request,
                        executor.isAuthenticated(),
                        executor.getAccessToken(),
                        executor.getCsrfToken(),
                        joinValues(executor.getCookies())
                    )

                    headerParams.forEach { (key, value) ->
                        request.addHeader(key, value)
                    }

                    HttpStatement(request, httpClient).execute()

                } catch (e: Exception) {
                    val logger = LogManager.getLogger("KMP_HTTP_client")
                    // The level check skips building the log call when Error is below the
                    // configured minimum.
                    if (logger.config.minLevel <= LogLevel.Error) {
                        logger.log(tag = "KMP_HTTP_client", message = "KMP_HTTP_client exception", throwable = e, level = LogLevel.Error)
                    }
                    // Rethrowing passes the exception to the outer handler, so one failure is
                    // logged twice under two loggers.
                    throw e
                }

        } catch (e: Exception) {
            val logger = LogManager.getLogger("KMP_update_notification_settings")
            if (logger.config.minLevel <= LogLevel.Error) {
                logger.log(tag = logger.name, message = "Failed to update notification settings", throwable = e, level = LogLevel.Error)
            }

            // Callers still receive the failure; logging does not swallow it.
            throw e
        }
    }
}
