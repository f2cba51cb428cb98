package photodetail

import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity

class PhotoDetailProvider(private val activity: PhotoDetailActivity, private val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? =
  when(kind){
    // Kind 0 gives the view model factory, kind 1 the store, and every other kind the extras.
    0 -> activity.defaultViewModelProviderFactory
    1 -> activity.viewModelStore
    else -> activity.defaultViewModelCreationExtras
  }
}
