/*
 * View model that shares images: shareImage starts a coroutine running ShareFileResolver, which
 * posts a ShareData or null to imageCache for observers.
 */
package photodetail

import app.actions.BaseViewModel
import app.camera.EventSource
import app.content.TranslationsRepository
import app.data.ImageSource
import app.images.ContactImageLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoShareScope(
    val imageLoader: ContactImageLoader,
    val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationsRepository,
) : BaseViewModel(translationsRepository), CoroutineScope {
  /**
   * Adds this scope's own job to the injected context, so cancelling job cancels every share
   * launched here; the getter is read only when used, after job is set.
   */
  override val coroutineContext: CoroutineContext get() = coroutineCtx + job
  val job: CompletableJob = Job()
  val imageCache: EventSource<ShareData> = EventSource()
  val shareStatus = getString(2131952683)
  val shareError = getString(2131952110)

  /** Resolves the file of [image] (downloading it if needed) and posts it to [imageCache]. */
  fun shareImage(image: ImageSource) = launch { ShareFileResolver(image, this@PhotoShareScope).resolve() }
}
