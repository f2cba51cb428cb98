/*
 * Supplies Koin definition bodies as function objects: each instance made with an index is
 * registered as a definition, and Koin calls invoke with the scope it resolves from when it
 * creates that instance. Every dependency is fetched through get in that scope at creation time,
 * so each type asked for must already be registered by then.
 */
package app.modules

import app.continuation.ApiClient
import app.continuation.SettingsRepository
import app.form.GlobalSearchApi
import app.local.AuthLocalSource
import app.local.ItemInsertAdapter
import app.local.OnboardLocalSourceImpl
import app.local.SettingsLocalSource
import app.local.TokenLocalSource
import app.notification.settings.CreatePostRepositoryProvider
import app.notification.settings.CreatePostRepositoryWrapper
import app.notification.settings.LocalStorage
import app.notification.settings.NotificationGroupProvider
import app.notification.settings.PostByNameFinder
import app.notification.settings.SettingsStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Koin definitions of the form app's sources (0-4, each also bound under the type its callers
 * read) and of the notification settings' providers (5-8).
 */
class LocalModuleDefinitions(val index: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = with(scope) {
        // Indexes 2 to 4 each take the scope's GlobalSearchApi and 5 to 7 its LocalStorage; an
        // index outside 0-8 throws IllegalArgumentException.
        when (index) {
            0 -> TokenLocalSource()
            1 -> SettingsLocalSource()
            2 -> OnboardLocalSourceImpl(get<GlobalSearchApi>())
            3 -> AuthLocalSource(get<GlobalSearchApi>())
            4 -> ItemInsertAdapter(get<GlobalSearchApi>())
            5 -> CreatePostRepositoryProvider(get<LocalStorage>())
            6 -> CreatePostRepositoryWrapper(get<LocalStorage>())
            7 -> PostByNameFinder(get<LocalStorage>(), get<ApiClient>() as SettingsRepository)
            8 -> NotificationGroupProvider(get<SettingsStorage>())
            else -> throw IllegalArgumentException("No definition $index")
        }
    }
}
