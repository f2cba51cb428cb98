/*
 * Builds one of two Koin beans, chosen by index. Each call first stores a provider lambda in the
 * shared holder, then passes that same lambda to the bean. The bean therefore calls back into the
 * scope only when it invokes the lambda.
 */
package app.modules

import app.continuation.ApiClient
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import app.errors.ErrorHandler
import app.form.Authenticator
import app.form.GlobalSearchApi
import app.form.OAuthTokenClient
import app.network.interceptors.BaseMessageLoader
import io.ktor.client.HttpClient
import kotlin.jvm.internal.Ref
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The Koin definitions of the two beans that call the server back themselves: index 0 the
 * session interceptor (BaseMessageLoader, which fetches a new CSRF token through GlobalSearchApi),
 * index 1 the token authenticator (which refreshes the token through OAuthTokenClient on the
 * "TokenHttpClient"). The holder keeps the provider that resolves that API lazily, on first use,
 * so the client that carries the bean can be built first.
 */
class HolderModuleDefinitions(
    val index: Int,
    val holder: Ref.ObjectRef<Any?>
) : (Scope, ParametersHolder) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Any index other than 0 yields the authenticator.
        if (index == 0) {
            // The lambda captures scope, so GlobalSearchApi is resolved each time the lambda is
            // called, not now.
            holder.element = { scope.get<GlobalSearchApi>() }
            return BaseMessageLoader(
                scope.get<ErrorHandler>(),
                holder.element as () -> GlobalSearchApi,
                scope.get<ApiClient>(),
                scope.get<SessionStore>()
            )
        }
        // A new OAuthTokenClient is built each time the lambda runs, on the HttpClient qualified
        // "TokenHttpClient". ApiClient is cast to SettingsRepository below, so the bound ApiClient
        // must implement it or a ClassCastException follows.
        holder.element = { OAuthTokenClient(scope.get<HttpClient>(named("TokenHttpClient")), scope.get<ApiClient>()) }
        return Authenticator(
            scope.get<ErrorHandler>(),
            holder.element as () -> Any,
            scope.get<ApiClient>() as SettingsRepository,
            scope.get<SessionStore>()
        )
    }
}
