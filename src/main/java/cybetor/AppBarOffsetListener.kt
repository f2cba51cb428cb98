/*
 * Reacts to app bar scrolling on two screens. Each offset change measures how much of the
 * collapsing toolbar is still visible and compares it with a threshold. Only when the result
 * crosses that threshold does it recolour the navigation icon and switch the status bar style. The
 * last result is kept in a flag on the activity itself, so the listener holds no state of its own.
 */
package cybetor

import androidx.core.view.ViewCompat
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.google.android.material.appbar.AppBarLayout
import app.base.ChatScreen

// Switches toolbar icon tint and status bar style once the header is nearly collapsed
class AppBarOffsetListener(
    private val activity: ChatScreen,
    private val kind: Int
): AppBarLayout.OnOffsetChangedListener {

    /**
     * The activity is cast by kind: 0 expects CybeTorActivity and anything else
     * EventDetailsActivity, so a wrong pairing throws ClassCastException.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (kind) {
            0 -> {
                with(activity as CybeTorActivity) {
                    val animationPosition =
                        ((binding.collapsingToolbar.height + verticalOffset)).toDouble()
                    // verticalOffset is 0 when the bar is fully open and grows more negative as it
                    // collapses. For example, height 600 and offset -500 leave 100 visible; with a
                    // minimum height of 100 the threshold is 1.2 × 100 = 120, and 100 < 120 makes
                    // the flag true.
                    val expanded = (animationPosition < (ViewCompat.getMinimumHeight(binding.collapsingToolbar) * 1.2))
                    // Acting only when the flag flips limits the tint and status bar calls to one
                    // per threshold crossing, rather than one per scroll step.
                    if (isTracking != expanded) {
                        isTracking = expanded
                        if (expanded) {
                            binding.toolbar.navigationIcon?.setTint(getColor(R.color.black66))
                            useLightStatusBar()
                        } else {
                            binding.toolbar.navigationIcon?.setTint(getColor(R.color.white))
                            useDarkStatusBar()
                        }
                    }
                }
            }
            else -> {
                with(activity as EventDetailsActivity) {
                    val animationPosition =
                        ((binding.collapsingToolbar.height + verticalOffset)).toDouble()
                    val expanded = (animationPosition < (ViewCompat.getMinimumHeight(binding.collapsingToolbar) * 1.2))
                    // Same computation as kind 0, but the last result is kept in the event
                    // screen's hasRegistered flag.
                    if (hasRegistered != expanded) {
                        hasRegistered = expanded
                        if (expanded) {
                            binding.toolbar.navigationIcon?.setTint(getColor(R.color.black66))
                            useLightStatusBar()
                        } else {
                            binding.toolbar.navigationIcon?.setTint(getColor(R.color.white))
                            useDarkStatusBar()
                        }
                    }
                }
            }
        }
    }
}
