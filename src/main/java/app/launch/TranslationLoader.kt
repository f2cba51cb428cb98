/*
 * Updates translations from the activity's resources and passes a callback that runs
 * MainActivityTask kind 1, which posts UI work. Exceptions are logged, and they are recorded to
 * Crashlytics only when the crash proxy is enabled.
 */
package app.launch

import app.content.ResourceStringProvider
import app.crash.FirebaseCrashProxy
import timber.log.Timber
import com.quaranix.messenger.android.feature.main.MainActivity

internal class TranslationLoader(private val activity: MainActivity) {
    fun load() {
        try {
            (activity.translationsRepository as ResourceStringProvider).updateTranslations(activity.resources) { MainActivityTask(activity, 1)() }
        } catch (throwable: Exception) {
            Timber.d(throwable)
            val crashProxy = activity.crashProxy as FirebaseCrashProxy
            if (crashProxy.enabled) {
                crashProxy.crashlytics.recordException(throwable)
            }
        }
    }
}
