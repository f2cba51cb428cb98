package app.launch

import app.content.ResourceStringProvider
import app.crash.FirebaseCrashProxy
import B.f_2
import Gh.c_2
import com.quaranix.messenger.android.feature.main.MainActivity

internal class TranslationLoader(private val activity: MainActivity) {
    fun load() {
        try {
            (activity.translationsRepository as ResourceStringProvider).loadStrings(activity.resources, MainActivityTask(activity, 1))
        } catch (throwable: Exception) {
            // Any failure while loading strings is logged and swallowed, so launch continues
            // without the translations.
            c_2.a.d(throwable)
            val crashProxy = activity.crashProxy as FirebaseCrashProxy
            // The exception reaches the crash reporter only while the crash proxy is enabled.
            if (crashProxy.enabled) {
                // Hand the exception over to the crash reporter's worker
                val core = crashProxy.crashlytics.a
                // The report is queued on the reporter's own worker rather than sent on this
                // thread.
                core.o.a.a(f_2(core, throwable))
            }
        }
    }
}
