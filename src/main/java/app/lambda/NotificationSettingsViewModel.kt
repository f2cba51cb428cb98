/*
 * Holds the notification screen's translated text as a state flow. It also acts as its own
 * coroutine scope, combining the injected context with a job the view model owns.
 */
package app.lambda

import androidx.lifecycle.ViewModel
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.content.TranslationsRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class NotificationSettingsViewModel(
  private val coroutineCtx: CoroutineContext,
  mixpanelManager: MixpanelManager,
  val featureManager: FeatureAccess,
  val translationsRepository: TranslationsRepository,
) : ViewModel(), CoroutineScope {

  /**
   * Every string starts empty; loadTranslations replaces them.
   */
  val state = MutableStateFlow(NotificationTranslationsUiModel("", "", "", "", "", "", "", ""))

  val uiState = state

  val job: CompletableJob = Job()

  override val coroutineContext: CoroutineContext
    get() = coroutineCtx + job
}
