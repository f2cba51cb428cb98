/*
 * Shows a message as a toast over the photo detail activity; mode 0 stops there, and every other
 * mode also finishes the activity.
 */
package photodetail

import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity
import app.util2.showToast

class PhotoDetailActionHandler(private val activity: PhotoDetailActivity, private val mode: Int) :
    Function1<String, Unit> {
  override fun invoke(message: String) {
    when (mode) {
      0 -> {
        showToast(activity, message)
      }
      else -> {
        showToast(activity, message)
        activity.finish()
      }
    }
  }
}
