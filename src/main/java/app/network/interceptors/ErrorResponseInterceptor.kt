/*
 * Converts failures into synthetic responses with code 999 and a user-facing message, and checks
 * 400 responses for an outdated-version error, which it throws as AppUpdateForcedException.
 * Proceeding down the chain and decoding the body share one try block, so an exception from later
 * interceptors is converted the same way as a network failure.
 */
package app.network.interceptors

import app.model.response.ErrorResponse
import app.model.response.ErrorStatus
import co.touchlab.kermit.Logger
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http2.ConnectionShutdownException

class ErrorResponseInterceptor(private val json: Json) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // This stays empty unless a branch below sets it, and a SerializationException keeps it
        // empty.
        var errorMessage = ""
        try {
            val response = chain.proceed(chain.request())
            if (response.code == 400) {
                response.body?.let { body ->
                    Logger.d("Received error: ${body.source().buffer} for request ${chain.request().url}")
                    // Read a copy of the buffered body so it stays readable for the caller
                    val source = body.source()
                    source.request(Long.MAX_VALUE)
                    val responseBody = source.buffer.clone().readUtf8()
                    // When a 400 body is not valid ErrorResponse JSON, decoding throws, and the
                    // 400 response is replaced by the 999 response below with an empty message.
                    val errorResponse = json.decodeFromString<ErrorResponse>(responseBody)
                    if (errorResponse.errorStatus == ErrorStatus.MESSENGER_VERSION_OUTDATED) {
                        throw AppUpdateForcedException()
                    }
                }
            }
            return response
        } catch (t: Throwable) {
            if (t is AppUpdateForcedException) {
                throw AppUpdateForcedException()
            } else {
                // Timeout, unknown-host and connection-shutdown are checked before IOException
                // because they subclass it and would otherwise get the generic message.
                errorMessage = when (t) {
                    is SocketTimeoutException -> "Timeout - Please check your internet connection"
                    is UnknownHostException -> "Unable to make a connection. Please check your internet"
                    is ConnectionShutdownException -> "Connection shutdown. Please check your internet"
                    is IOException -> "Server is unreachable, please try again later."
                    is IllegalStateException -> "${t.message}"
                    is SerializationException -> {
                        Logger.d("Json could not be encoded: $t")
                        errorMessage
                    }
                    else -> "${t.message}"
                }
                // The body is the throwable's toString inside literal braces.
                return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .message(errorMessage)
                    .code(999)
                    .body("{$t}".toResponseBody())
                    .build()
            }
        }
    }
}
