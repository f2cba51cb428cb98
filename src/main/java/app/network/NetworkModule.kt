/*
 * Exposes one shared Koin module and a factory of Retrofit builders, which callers finish with
 * their own client and then build.
 */
package app.network

import app.di3.KoinModuleConfigurer
import io.reactivex.Scheduler
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Provides the network layer: the Retrofit set-up that the API interfaces are created from.
 */
class NetworkModule {
    /**
     * The module is made once, when the companion is first loaded. Each createRetrofitBuilder call
     * returns a fresh builder, so one caller's additions never reach another's. Bodies are
     * converted with the given Json under the application/json media type.
     */
    companion object {
        /** The network's Koin module: interceptors, authenticator and the three ktor clients (KoinModuleConfigurer 7). */
        @JvmField
        val module: Module = module { KoinModuleConfigurer(7)(this) }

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
