/*
 * Decodes the JSON strings that the page's JavaScript posts through postMessage into
 * WebLoginMessage values, and reacts to login and logout events. Both lateinit properties must be
 * set before the page posts anything, or the first event throws.
 */
package weblogin

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber

class WebLoginBridge(
	private val sharedPrefs: SessionStore,
	private val jsonParser: Json,
) {
	lateinit var viewModel: WebLoginViewModel
	lateinit var webView: WebView

	/**
	 * The WebView calls this on its own background thread, which is why state is changed with
	 * postValue.
	 */
	@JavascriptInterface
	fun postMessage(event: String) {
		Timber.d("Got plain javascript event $event")
		val parseEvent = jsonParser.decodeFromString<WebLoginMessage>(event)
		Timber.d("Got event $parseEvent")
		when (parseEvent) {
			is AuthServiceLogin -> {
				// A failed login event changes nothing.
				if (parseEvent.success) {
					sharedPrefs.setLoggedIn(true)
					sharedPrefs.store.getBoolean("sso_login", false).set(parseEvent.sso)
					viewModel.goToMainNav()
				}
			}

			is AuthServiceLogout -> {
				sharedPrefs.setLoggedIn(false)
				viewModel.loginState.postValue(LoginType.LOGIN)
				viewModel.sharedPrefsStorage.clearLaunchpadState()
				viewModel.sharedPrefsStorage.clearSession()
				viewModel.viewModelScope.launch { (viewModel.sharedDataStore as SettingsRepository).clearPreferences() }
			}
		}
	}
}
