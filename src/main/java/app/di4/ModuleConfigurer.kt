/*
 * Configures Ktor HTTP clients that use the OkHttp engine, with kind selecting the step. Kinds 0
 * and 1 take an HttpClientConfig and register a new ModuleConfigurer with kind 3 or 2 as its
 * engine block. Kind 2 then builds the main interceptor chain, and every other kind builds the
 * onboarding chain. Each interceptor is resolved from the Koin scope when the engine block runs.
 */
package app.di4

import interceptor.AuthInterceptor
import interceptor.ConnectivityInterceptor
import interceptor.LoggingInterceptor
import interceptor.OnBoardInterceptor
import interceptor.SessionInterceptor
import interceptor.UserAgentInterceptor
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.Interceptor
import org.koin.core.scope.Scope

class ModuleConfigurer(
    val scope: Scope,
    val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val d = obj as HttpClientConfig<OkHttpConfig>
                d.engine(ModuleConfigurer(scope, 3))
            }
            1 -> {
                val d = obj as HttpClientConfig<OkHttpConfig>
                d.engine(ModuleConfigurer(scope, 2))
            }
            2 -> {
                val entry = obj as OkHttpConfig

                // UserAgentInterceptor comes first in both chains, so it sees each request first.
                // A missing Koin definition makes get throw, and a resolved object that is not an
                // okhttp3.Interceptor fails the cast.
                val userAgentInterceptor = scope.get<Any>(UserAgentInterceptor::class, null) as Interceptor
                entry.addInterceptor(userAgentInterceptor)

                val attachmentSender = scope.get<Any>(ConnectivityInterceptor::class, null) as Interceptor
                entry.addInterceptor(attachmentSender)

                val messageSender = scope.get<Any>(SessionInterceptor::class, null) as Interceptor
                entry.addInterceptor(messageSender)

                val authInterceptor = scope.get<Any>(AuthInterceptor::class, null) as Interceptor
                entry.addInterceptor(authInterceptor)

                val loggingInterceptor = scope.get<Any>(LoggingInterceptor::class, null) as Interceptor
                entry.addInterceptor(loggingInterceptor)
            }
            else -> {
                // This chain adds only the user agent, onboarding and connectivity interceptors,
                // with no session, auth or logging interceptor.
                val entry = obj as OkHttpConfig

                val userAgentInterceptor = scope.get<Any>(UserAgentInterceptor::class, null) as Interceptor
                entry.addInterceptor(userAgentInterceptor)

                val onBoardInterceptor = scope.get<Any>(OnBoardInterceptor::class, null) as Interceptor
                entry.addInterceptor(onBoardInterceptor)

                val attachmentSender = scope.get<Any>(ConnectivityInterceptor::class, null) as Interceptor
                entry.addInterceptor(attachmentSender)
            }
        }
    }
}
