/*
 * Stamps every request with client system, version and type headers, then inspects 400 responses.
 * If the body decodes to an error saying the app version is outdated, it throws
 * AppUpdateForcedException so the call fails. A body that cannot be decoded, or any other failure,
 * is only logged, and the response is returned as it came.
 */
package app.network.interceptors

import app.model.response.ErrorResponse
import app.model.response.ErrorStatus
import co.touchlab.kermit.Logger
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor(private val json: Json, appName: String) : Interceptor {

    private val appName = "$appName Acme Portal"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain
            .request()
            .newBuilder()
            .apply {
                // addHeader appends, so a value the caller already set under these names stays
                // alongside these.
                addHeader("X-Client-System", "ANDROID")
                addHeader("X-Client-Version", "6.62.0")
                addHeader("X-Client-Type", appName)
            }
            .build()

        val response = chain.proceed(request)

        if (response.code == 400) {
            response.body?.let { body ->
                try {
                    // Read a copy of the buffered body so it stays readable for the caller
                    val source = body.source()
                    // request(Long.MAX_VALUE) pulls the whole body into the buffer. Reading a
                    // clone leaves those bytes for whoever consumes the response later.
                    source.request(Long.MAX_VALUE)
                    val responseBody = source.buffer.clone().readUtf8()
                    val errorResponse = json.decodeFromString<ErrorResponse>(responseBody)
                    if (errorResponse.errorStatus == ErrorStatus.MESSENGER_VERSION_OUTDATED) {
                        throw AppUpdateForcedException()
                    }
                } catch (t: Throwable) {
                    when (t) {
                        is SerializationException -> Logger.w("Json could not be encoded: $t")
                        is AppUpdateForcedException -> throw AppUpdateForcedException()
                        else -> Logger.w("DefaultHeadersInterceptor", t)
                    }
                }
            }
        }

        return response
    }
}
