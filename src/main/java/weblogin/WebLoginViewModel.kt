/*
 * Holds the login screen's state, which starts at LOGIN. goToMainNav, which the bridge calls after
 * a successful page login, moves to PROGRESS and copies the page's cookies and a fresh CSRF token
 * into storage. It then saves the session, loads the current user and registers the device through
 * WebLoginCallback, which ends at LOGIN_SUCCEEDED. Subscriptions are dropped when the view model
 * is cleared.
 */
package weblogin

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.adapter.ClientConfig
import app.contacts.ContactsInteractor
import app.continuation.ApiClient
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.reactions3.ReactionManager
import app.websocket.ChannelNestedUser
import app.websocket.NotificationRepository
import app.websocket.PermissionManager
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.api.OnboardApiInterface
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import timber.log.Timber

class WebLoginViewModel(
	val sharedPrefsStorage: SessionStore,
	val schedulerMainThread: Scheduler,
	val apiScheduler: Scheduler,
	val apiInterface: CoyoApiInterface,
	val onboardApiInterface: OnboardApiInterface,
	val contactsInteractor: ContactsInteractor,
	val modelSyncer: ChannelNestedUser,
	val settingsManager: NotificationRepository,
	val permissionManager: PermissionManager,
	val viewModelErrorHandler: ErrorHandler,
	val cookieManager: CookieManager,
	val socialReactionsRepository: ReactionManager,
	val sharedDataStore: ApiClient,
	val firebaseUtils: ClientConfig,
) : ViewModel() {
	private val disposables = CompositeDisposable()
	val loginState = MutableLiveData<LoginType>()

	init {
		loginState.value = LoginType.LOGIN
	}

	/**
	 * Observers see only real changes, so reposting the same state does not trigger them again.
	 */
	val loginStateLiveData = loginState.distinctUntilChanged()

	fun goToMainNav() {
		// Once PROGRESS has been applied, further success events do nothing.
		if (loginState.value == LoginType.LOGIN) {
			viewModelErrorHandler.reset()
			loginState.postValue(LoginType.PROGRESS)
			// The login page's cookies, kept under its address (https, unless the domain setting names a scheme).
			val domain = sharedPrefsStorage.domain
			val cookie = cookieManager.getCookie((if (domain.contains("://")) domain else "https://$domain") + "/")
			// The cookie string is split on semicolons and trimmed, so "a=1; b=2" becomes {"a=1",
			// "b=2"}; with no cookie an empty set is stored.
			sharedPrefsStorage.store.getStringSet("cookies").set(cookie?.split(";")?.map { it.trim() }?.toSet() ?: emptySet())
			Timber.d("Acquiring CSRF token")
			Timber.d("Old CSRF Token ${if (sharedPrefsStorage.csrfToken.isEmpty()) "empty" else "set"}")
			try {
				// Blocks the calling thread until the token arrives; a missing body stores an
				// empty token.
				val csrfResponse = onboardApiInterface.getCsrfToken().blockingGet().body()
				sharedPrefsStorage.setCsrfToken(csrfResponse?.token ?: "")
				viewModelScope.launch {
					sharedDataStore.saveSession(
						sharedPrefsStorage.domain,
						sharedPrefsStorage.clientId,
						sharedPrefsStorage.csrfToken,
						sharedPrefsStorage.cookies,
						sharedPrefsStorage.userId,
						sharedPrefsStorage.isSsoLogin,
					)
				}
			} catch (e: Exception) {
				// A failed token fetch is reported, but the user load and device registration
				// below still run.
				viewModelErrorHandler.handle(e)
			}
			// Kind 0 turns the user into the registration request; kind 1 finishes the login on
			// the main thread once registration emits.
			val registerDevice = WebLoginCallback(this, 0)
			val onDeviceRegistered = WebLoginCallback(this, 1)
			// registers the device for push messages, then finishes the login
			disposables.add(
				contactsInteractor.loadCurrentUser()
					.subscribeOn(apiScheduler)
					.flatMap { registerDevice(it) as Single<Any> }
					.flatMapObservable { Observable.just(Unit) }
					.observeOn(schedulerMainThread)
					.doOnNext { onDeviceRegistered(it) }
					.subscribe({}, viewModelErrorHandler::handle)
			)
		}
	}

	override fun onCleared() {
		disposables.clear()
	}
}
