package app.network

import io.reactivex.Scheduler
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Provides the network layer: the Retrofit set-up that the API interfaces are created from.
 */
class NetworkModule {
    companion object {
        /**
         * The base URL names the placeholder host that HostRedirectInterceptor replaces with the
         * signed-in domain. Rx calls subscribe on the given scheduler; bodies are JSON.
         */
        @JvmStatic
        fun createRetrofitBuilder(scheduler: Scheduler, json: Json): Retrofit.Builder =
            Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .baseUrl("https://staging.app.example/")
    }
}
