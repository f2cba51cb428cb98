/*
 * Reacts to values pushed to the activity. In mode 0 the value is an SSO state: PROCEED updates
 * translations and then opens the main screen, ONBOARDING restarts onboarding in a new task, and
 * any other state is ignored. Any other mode treats the value as a string resource id and shows it
 * in a long toast.
 */
package app.onboard.sso

import android.content.Intent
import android.widget.Toast
import com.quaranix.messenger.android.feature.main.MainActivity as SplashActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity

// Mode 0 reacts to the SSO state, any other mode shows the given error message resource.
internal class SsoCallbackObserver(
    private val activity: ReceiveSsoCallbackActivity,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val it = value as app.onboard.sso.SsoState?
                when (it) {
                    // The main screen is opened from the callback given to updateTranslations, not
                    // straight away.
                    app.onboard.sso.SsoState.PROCEED -> activity.viewModel.translationsRepository.updateTranslations(
                        activity.resources,
                        { activity.navigator.startActivity(Intent(activity.navigator.context, SplashActivity::class.java)) },
                    )
                    app.onboard.sso.SsoState.ONBOARDING -> activity.navigator.startActivity(
                        Intent(
                            activity.navigator.context,
                            OnBoardingActivity::class.java,
                        ).apply {
                            // NEW_TASK with CLEAR_TASK empties the current task, so pressing back
                            // does not return to the callback activity.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        },
                    )
                    else -> {}
                }
            }
            else -> {
                val resource = value as Int?
                Toast.makeText(activity, resource!!, Toast.LENGTH_LONG).show()
            }
        }
    }
}
