package app.concurrency

import okhttp3.Interceptor
import okhttp3.OkHttpClient

class InterceptorChain {

    /**
     * Starts as a no-op so addInterceptor can always wrap it, and the result applies each
     * registered interceptor in registration order.
     */
    var chain: OkHttpClient.Builder.() -> Unit = {}

    fun addInterceptor(interceptor: Interceptor) {
        val block: OkHttpClient.Builder.() -> Unit = { addInterceptor(interceptor) }
        val previous = chain
        // Runs the earlier configuration first, then the new block
        chain = {
            previous()
            block()
        }
    }
}
