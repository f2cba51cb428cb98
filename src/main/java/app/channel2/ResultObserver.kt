/*
 * Watches share results and reports a general error only when the shared item was not downloaded.
 * Every other result is ignored, and both classId branches act the same way.
 */
package app.channel2

import androidx.lifecycle.Observer
import com.quaranix.messenger.android.R
import share.ShareResult

class ResultObserver(
  @JvmField val activity: ChannelActivity,
  @JvmField val classId: Int,
) : Observer<ShareResult> {
  public override fun onChanged(value: ShareResult): Unit {
		when(classId) {
      0 -> {
        if (value == ShareResult.NOT_DOWNLOADED) this@ResultObserver.activity.showMessage(R.string.general_error)
      }
      else -> {
        if (value == ShareResult.NOT_DOWNLOADED) this@ResultObserver.activity.showMessage(R.string.general_error)
      }
    }
	}
}
