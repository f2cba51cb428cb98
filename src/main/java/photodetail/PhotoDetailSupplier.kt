/*
 * Produces one value per mode for the photo detail activity: mode 0 gives the image list from the
 * intent extras, mode 1 the selected index, and any other mode a new PhotoGridAdapter.
 */
package photodetail

import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity
import app.data.ImageSource

class PhotoDetailSupplier(private val activity: PhotoDetailActivity, private val mode: Int) : Function0<Any?> {
  override fun invoke(): Any? =
      when (mode) {
        0 -> activity.intent.extras?.getSerializable("imageList") as ArrayList<ImageSource>
        // Falls back to 0 when the intent has no extras.
        1 -> activity.intent.extras?.getInt("selected_image_index") ?: 0
        else -> PhotoGridAdapter(activity.viewModel.imageLoader, activity.attachmentsImageUrlFormatter, activity)
      }
}
