package mainflow

import app.launch.TranslationLoader
import com.quaranix.messenger.android.feature.main.MainActivity

/**
 * The launcher's way on once the domain is known: the translations load first, then
 * (app.ui.ActivityRunnable kind 18, on the UI thread) the terms that a signed-in user has to
 * accept open, else the launch router opens app lock, onboarding or home.
 */
class StartupFlow(private val activity: MainActivity) {
    fun proceed() {
        TranslationLoader(activity).load()
    }
}
