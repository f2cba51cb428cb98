/*
 * Builds request authentication objects for Koin: kind 0 creates an AuthInterceptor and any other
 * kind an OnBoardAuthenticator. Each is built from the scope's SessionStore, ServerSettings and
 * ApiSettings plus a provider function. Because the provider is a ProviderLambda, the
 * EngineFactory or ScaleDownTransformer is resolved from the scope only when that function is
 * called, not while the object is built.
 */
package app.di4

import api.EngineFactory
import api.OnBoardAuthenticator
import api.ScaleDownTransformer
import config.ApiSettings
import config.ServerSettings
import interceptor.AuthInterceptor
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import app.continuation.SessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceFactory(
    val kind: Int,
    val executedSqls: Ref.ObjectRef<Any?>
) : (Scope, ParametersHolder) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (kind) {
            0 -> {
                val provider = ProviderLambda(scope, 0)
                executedSqls.element = provider
                val apiSettings = scope.get<Any>(ApiSettings::class, null) as ApiSettings
                val current = executedSqls.element
                // The element is read back right after being set; a null value throws
                // UninitializedPropertyAccessException naming realApiServiceProvider.
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("realApiServiceProvider")
                }
                val realApiServiceProvider = current as () -> EngineFactory
                val sessionStore = scope.get<Any>(SessionStore::class, null) as SessionStore
                val serverSettings = scope.get<Any>(ServerSettings::class, null) as ServerSettings
                // Arguments go in the order sessionStore, provider, serverSettings, apiSettings,
                // the same order used for OnBoardAuthenticator below.
                return AuthInterceptor(sessionStore, realApiServiceProvider, serverSettings, apiSettings)
            }

            else -> {
                val provider = ProviderLambda(scope, 1)
                executedSqls.element = provider
                val apiSettings = scope.get<Any>(ApiSettings::class, null) as ApiSettings
                val sessionStore = scope.get<Any>(SessionStore::class, null) as SessionStore
                val current = executedSqls.element
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("realOnBoardApiServiceProvider")
                }
                val realOnBoardApiServiceProvider = current as () -> ScaleDownTransformer
                val serverSettings = scope.get<Any>(ServerSettings::class, null) as ServerSettings
                return OnBoardAuthenticator(sessionStore, realOnBoardApiServiceProvider, serverSettings, apiSettings)
            }
        }
    }
}
