/*
 * Turns a click into one of the activity's actions, chosen by kind; kind 0 and any unknown kind
 * both go back.
 */
package cybetor

import android.view.View
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import kotlinx.coroutines.launch

// kind 1 toggles the page subscription, every other kind navigates back
class ActivityClickListener(
    private val activity: CybeTorActivity,
    private val kind: Int
): View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            1 -> {
                with(activity) {
                    val viewModel = viewModel
                    // The toggle is launched in the view model's scope, so it runs on that scope's
                    // dispatcher and supervisor job.
                    viewModel.launch {
                        PageSubscribeCoroutine(viewModel).run()
                    }
                }
            }
            else -> activity.onBackPressed()
        }
    }
}
