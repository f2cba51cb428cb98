/*
 * Passes each request through. When it fails with an IOException, it records the URL's path and
 * query (URL.file) through the crash proxy, then rethrows. This requires the crash proxy to also
 * implement FailedRequestPathRecorder, and other exceptions pass through unrecorded.
 */
package app.network.interceptors

import crash.CrashProxy
import app.recorder.FailedRequestPathRecorder
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that records the paths of failed http requests.
 */
class FailedRequestRecorderInterceptor(
    private val crashProxy: CrashProxy,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            (crashProxy as FailedRequestPathRecorder).addRequestPath(request.url.toUrl().file)
            throw e
        }
    }
}
