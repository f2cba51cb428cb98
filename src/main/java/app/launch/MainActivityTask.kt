/*
 * Runs one of two MainActivity actions chosen by kind: 0 builds the launch router from the
 * intent's push payload and navigator, and any other kind posts an ActivityRunnable to the UI
 * thread.
 */
package app.launch

import app.ui.ActivityRunnable
import com.quaranix.messenger.android.feature.main.MainActivity

internal class MainActivityTask(
  private val activity: MainActivity,
  private val kind: Int
) : Function0<Any?> {
  override fun invoke(): Any? = when (kind) {
    0 -> {
      val helper = activity;     val firebaseUtils = activity.firebaseUtils;     val extras = activity.intent.extras
      val payload = if (extras != null) firebaseUtils.payloadFrom(extras) else null
      val navigator = activity.navigator();     helper.mainRouterFactory.create(activity, payload, navigator)
    }
    else -> {
      val helper = activity;      helper.runOnUiThread(ActivityRunnable(activity, 18))
    }
  }
}
