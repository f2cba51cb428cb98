package app.ui

import android.content.Intent
import app.launch.LaunchRouter
import app.launch.MainActivityTask
import com.quaranix.messenger.android.feature.main.MainActivity
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity

/** A launcher step posted to the UI thread; kind 18 asks a signed-in user for the terms they have to accept, else builds the launch router and routes. */
class ActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            18 -> if (activity.sharedPrefsStorage.mustAcceptTerms) activity.navigator.startActivity(Intent(activity.navigator.context, AcceptTermsActivity::class.java))
                else (MainActivityTask(activity, 0).invoke() as LaunchRouter).route()
        }
    }
}
