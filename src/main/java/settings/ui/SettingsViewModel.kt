/*
 * Backs the settings screen by holding the current section as an event source that starts at
 * SETTINGS. It loads the screen's label strings through the base class's getString when it is
 * built. It also acts as a coroutine scope whose job is replaced when the model is cleared.
 */
package settings.ui

import app.actions.BaseViewModel
import app.actions.FeatureAccess
import com.quaranix.messenger.android.R
import app.camera.EventSource
import app.camera.MixpanelManager
import app.persistence.dao.ContactDao
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.scheduling.ApiScheduler
import app.disposables.DisposableBag
import app.weblogin.callback.LogoutUseCase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SettingsViewModel constructor(
    contactDao: ContactDao,
    val sharedPrefsStorage: SessionStore,
    val mainThreadScheduler: ApiScheduler,
    val logoutUseCase: LogoutUseCase,
    val coroutineCtx: CoroutineContext,
    translationsRepository: TranslationsRepository,
    val featureManager: FeatureAccess,
    val mixpanelManager: MixpanelManager
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Combined with coroutineCtx in coroutineContext, so cancelling this job stops every coroutine
     * started in this scope.
     */
    var job: CompletableJob = Job()
    val disposables = DisposableBag(0)
    /**
     * Starts at SETTINGS, so observers see the main section before any click emits another one.
     */
    val pageState: EventSource<SettingsSection> = EventSource<SettingsSection>().apply { setValue(SettingsSection.SETTINGS) }

    /**
     * Each label is read once at construction, so a later change to the strings is not reflected
     * here.
     */
    val labelTitle1 = getString(2131952576)
    val labelTitle2 = getString(2131952066)
    val labelTitle3 = getString(2131951669)
    val labelTitle4 = getString(2131952571)
    val labelTitle5 = getString(2131952570)
    val labelTitle6 = getString(2131952565)
    val labelTitle7 = getString(2131952573)
    val labelTitle8 = getString(2131952572)
    val labelTitle9 = getString(2131952519)
    val labelTitle10 = getString(2131952518)

    /** Emits when the screen is to close. */
    val goBack = EventSource<Unit>()
    val pushTitle = getString(R.string.settings_push_title)
    val pushSubtitle = getString(R.string.settings_push_subtitle)
    val accountTitle = getString(R.string.settings_account_title)
    val accountSubtitle = getString(R.string.settings_account_subtitle)

    override fun onCleared() {
        job.cancel()
        // A fresh Job is set after the cancel, so coroutineContext never returns a cancelled job
        // if the scope is used again.
        job = Job()
        // Clearing the bag ends the subscriptions held in it.
        disposables.clear()
    }

    /**
     * The getter rebuilds the context on each read, so it always pairs coroutineCtx with the
     * current job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job
}
