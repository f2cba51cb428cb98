/*
 * Runs the wrapped logging interceptor on every path except attachment and temporary-upload paths.
 * It keeps a failure of the logger from failing the request while still letting network errors
 * through.
 */
package app.network.interceptors

import co.touchlab.kermit.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor catches Exception inside the logging interceptor and ignores it.
 */
class LoggingFilterInterceptor(private val baseLoggingInterceptor: okhttp3.logging.HttpLoggingInterceptor) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.toUrl().path
        // matches() needs the whole path to match, so "/api/message-channels/7/attachments/3"
        // skips logging while "/api/message-channels/7" does not.
        if (LARGE_BODY_RUN.matches(path)) {
            return chain.proceed(request)
        }

        var proceeded = false
        var networkResponse: Response? = null
        val trackingChain = object : Interceptor.Chain by chain {
            override fun proceed(request: Request): Response {
                proceeded = true
                return chain.proceed(request).also { networkResponse = it }
            }
        }

        return try {
            baseLoggingInterceptor.intercept(trackingChain)
        } catch (t: Throwable) {
            // If proceed ran without a response, the error came from the network side and is
            // rethrown. Otherwise the logger failed, and the captured response is returned, or the
            // request is sent now if logging failed before proceeding.
            if (proceeded && networkResponse == null) throw t
            val message = t.message ?: "Unknown error during logging"
            Logger.w(message)
            networkResponse ?: chain.proceed(request)
        }
    }

    private companion object {

        private val LARGE_BODY_RUN =
            "(/(api|web)/message-channels/.+/attachments/.+)|(/(api|web)/uploads/temp)".toRegex()
    }
}
