/*
 * Exposes translated strings looked up once at construction and a loading flag that starts as
 * false. Coroutines started in it run on the injected context plus a Job, which onCleared cancels
 * and replaces while also clearing the disposable bag.
 */
package app.feature

import app.persistence.dao.ContactDao
import app.weblogin.callback.LogoutUseCase
import app.actions.FeatureAccess
import app.actions.BaseViewModel
import app.content.ResourceStringProvider
import app.content.TranslationsRepository
import app.scheduling.ApiScheduler
import app.disposables.DisposableBag
import app.continuation.SessionStore
import app.state.LiveValue
import com.quaranix.messenger.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Exposes translated labels and a loading flag; [onCleared] cancels running coroutines and clears disposables.
 */
class ContactViewModel(
    val contactDao: ContactDao,
    val sharedPrefsStorage: SessionStore,
    val mainThreadScheduler: ApiScheduler,
    val logoutUseCase: LogoutUseCase,
    val featureManager: FeatureAccess,
    val coroutineCtx: CoroutineContext,
    val translationsRepository: TranslationsRepository
) : BaseViewModel(translationsRepository), CoroutineScope {

    /**
     * Read on every access, so once onCleared swaps job, new launches use the fresh Job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    var job = Job()
    val disposables = DisposableBag(0)

    val isLoading         = LiveValue<Boolean>().also { it.update(false) }
    val titleLiveData     = getString(R.string.activity_main_tracking)
    val subtitleLiveData  = getString(R.string.activity_logged_in)
    val actionLabelLiveData     = getString(R.string.settings_link_account)
    val emptyMessageLiveData    = getString(R.string.activity_settings)
    val errorMessageLiveData    = getString(R.string.reset)
    val retryLabelLiveData      = getString(R.string.permission_denied_msg)
    /**
     * These two values skip the base getString and call the repository directly, cast to
     * ResourceStringProvider; that cast fails if the repository is not one.
     */
    val translatedHint   = (translationsRepository as ResourceStringProvider).getString(R.string.linkedin_u2026, *emptyArray<Any>())

    val translatedFooter = (translationsRepository as ResourceStringProvider).getString(R.string.big_text)

    override fun onCleared() {
        job.cancel()
        // A cancelled Job would cancel any new child at once, so replacing it lets the scope
        // launch again after clearing.
        job = Job()
        disposables.clear()
    }
}
