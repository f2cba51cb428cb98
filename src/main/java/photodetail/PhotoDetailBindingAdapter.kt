/*
 * Offers ActivityPhotoDetailBinding's bind as a function value that turns an inflated view into
 * its binding.
 */
package photodetail

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityPhotoDetailBinding

object PhotoDetailBindingAdapter{
  val BINDER: (View) -> ActivityPhotoDetailBinding = ActivityPhotoDetailBinding::bind
}
