package ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * The home screen's hold on where back leads: the screen's lifecycle and the activity itself,
 * weakly, so a destroyed screen is never kept alive through it.
 */
class BackNavigator(val owner: LifecycleOwner, val activity: WeakReference<out Activity>)
