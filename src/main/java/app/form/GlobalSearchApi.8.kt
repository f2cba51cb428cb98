package app.form

import Cc.E_2
import api.BaseRequest
import app.continuation.SettingsRepository
import app.model.response.CsrfResponse
import io.ktor.client.plugins.expectSuccess
import io.ktor.util.reflect.typeInfo
import jg.g_2
import logging.ResponseLogging
import o5.h_2
import tc.b_2
import yc.d_2
import yc.f_2

class GlobalSearchApi(
    val httpClient: b_2,
    val executor: SettingsRepository
) : BaseRequest() {

    // Requests /web/csrf; failures while building or sending the request are logged and rethrown.
    suspend fun fetchCsrfToken(): CsrfResponse? {
        val response = try {
            val httpMethod = E_2.b
            val headers = emptyMap<String, String>()
            val queryParams = emptyMap<String, String>()
            val pathParams = emptyMap<String, String>()
            val request = d_2()
            var path = "/web/csrf"
            // Placeholders like {key} are replaced with their values; with no path parameters the
            // path stays "/web/csrf".
            pathParams.forEach { (key, value) -> path = path.replace("{$key}", value) }
            // Base address, then the flag-dependent segment, then the endpoint path.
            val url = StringBuilder()
                .append(executor.getCustomKudosCategories())
                .append(booleanText(executor.getCsrfToken()))
                .append(path)
                .toString()
            request.apply {
                f_2.b(parseUrl(url), this)
                d(httpMethod)
                // With expectSuccess set, a non-success status throws inside the try and reaches
                // the logging catch block.
                expectSuccess = true
                g { queryParams.forEach { (key, value) -> parameters.append(key, value) } }
                b = httpMethod
                ResponseLogging.logResponse(
                    this,
                    executor.getCsrfToken(),
                    executor.getAccessToken(),
                    executor.getCookies(),
                    logList(executor.getApiContext())
                )
                // Extra headers are applied after logging, so they are not part of what is logged.
                headers.forEach { (key, value) -> g_2.A(this, key, value) }
            }
            zc.i_2(request, httpClient).b()
        } catch (e: Exception) {
            val logger = h_2.D.x0("KMP_HTTP_client")
            val severity = o5.i_2.Error
            // Only entries at or above the logger's minimum severity are written; the exception is
            // rethrown either way.
            if (logger.e.a <= severity) {
                logger.o0("KMP_HTTP_client", "KMP_HTTP_client exception", e, severity)
            }
            throw e
        }
        // The body is read as a nullable CsrfResponse, so the call yields null rather than failing
        // when the deserializer produces no value.
        return response.call.a(typeInfo<CsrfResponse?>()) as CsrfResponse?
    }
}
