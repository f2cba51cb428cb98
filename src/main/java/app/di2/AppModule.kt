package app.di2

import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

/** The app component's bridge to the bindings that Koin holds. */
object AppModule {
    /** The application's coroutine scope as Koin holds it; Koin must be started first. */
    @JvmStatic
    fun provideKoinDependency(): CoroutineScope = GlobalContext.get().get(CoroutineScope::class)
}
