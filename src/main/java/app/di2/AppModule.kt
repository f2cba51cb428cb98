/*
 * Declares the app's Koin bindings and lets code outside Koin read the application coroutine scope
 * once Koin has started.
 */
package app.di2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.di3.KoinModuleConfigurer
import app.errors.ErrorHandler
import app.network.interceptors.LogInterceptor
import app.modules.ModuleDefinitions
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app component's bridge to the bindings that Koin holds. */
object AppModule {
    /**
     * The app's Koin module: the database, preferences and session store (KoinModuleConfigurer 22),
     * the preferences DataStore that SettingsRepository reads, and the error handler, log
     * interceptor and application scope that the app component takes from Koin.
     */
    @JvmField
    val module: Module = module {
        // KoinModuleConfigurer(22) is invoked on this module builder, so its definitions land in
        // the same module.
        KoinModuleConfigurer(22)(this)
        // This is a single because DataStore allows only one active instance per file; the file is
        // named settings in the app's files directory.
        single<DataStore<Preferences>> { PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile("settings") } }
        // Each definition comes from ModuleDefinitions with an unchecked cast to the bound type,
        // so a wrong type shows up only once the instance is resolved and used.
        single<ErrorHandler>(definition = ModuleDefinitions(13) as Definition<ErrorHandler>)
        single<LogInterceptor>(definition = ModuleDefinitions(14) as Definition<LogInterceptor>)
        single<CoroutineScope>(definition = ModuleDefinitions(15) as Definition<CoroutineScope>)
    }

    /** The application's coroutine scope as Koin holds it; Koin must be started first. */
    @JvmStatic
    fun provideKoinDependency(): CoroutineScope = GlobalContext.get().get(CoroutineScope::class)
}
