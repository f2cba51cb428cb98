package app.network.interceptors

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags the network traffic of the current thread
 */
class ThreadTagInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The tag stays on the calling thread after this call, so later traffic on that thread is
        // tagged too.
        TrafficStats.setThreadStatsTag(1000)
        return chain.proceed(chain.request())
    }

}
