/*
 * Reads the auth repository from Koin's global context on every access, which throws if Koin has
 * not been started.
 */
package app.di

import app.form.viewmodel.AuthRepositoryImpl
import org.koin.core.context.GlobalContext

/** The data layer's instances that screens read directly, from the Koin graph. */
object DataModule {
    val authRepository: AuthRepositoryImpl
        get() = GlobalContext.get().get()
}
