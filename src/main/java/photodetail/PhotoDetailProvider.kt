package photodetail

import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity

class PhotoDetailProvider(private val activity: PhotoDetailActivity, private val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? =
  when(kind){
    // Kind 0 calls z, kind 1 calls i, and every other kind calls A.
    0 -> activity.z()
    1 -> activity.i()
    else -> activity.A()
  }
}
