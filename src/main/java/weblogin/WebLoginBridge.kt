/*
 * Receives JSON messages from a page in the WebView through a JavaScript interface and acts on
 * login and logout events. viewModel and webView are lateinit, so both must be set before the page
 * calls postMessage.
 */
package weblogin

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import app.continuation.SessionStore
import app.continuation.SettingsRepository
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber
import java.util.concurrent.FutureTask

class WebLoginBridge(
	private val sharedPrefs: SessionStore,
	private val jsonParser: Json,
) {
	lateinit var viewModel: WebLoginViewModel
	lateinit var webView: WebView

	@JavascriptInterface
	fun postMessage(event: String) {
		// Only the login page at the app's domain is heard. The bridge runs off the WebView's thread,
		// so the page's address is read on that thread.
		val pageUrl = if (Looper.myLooper() == Looper.getMainLooper()) webView.url else FutureTask { webView.url }.also { Handler(Looper.getMainLooper()).post(it) }.get()
		val page = pageUrl?.toHttpUrlOrNull()
		val login = sharedPrefs.getBackendUrl().toHttpUrlOrNull()
		if (page == null || login == null || page.scheme != login.scheme || page.host != login.host || page.port != login.port) return
		Timber.d("Got plain javascript event $event")
		// Malformed JSON makes decodeFromString throw, and nothing here catches it.
		val parseEvent = jsonParser.decodeFromString<WebLoginMessage>(event)
		Timber.d("Got event $parseEvent")
		when (parseEvent) {
			is AuthServiceLogin -> {
				// A login message without success changes nothing.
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
				// Clearing preferences runs in a coroutine, so it can finish after postMessage
				// returns.
				viewModel.viewModelScope.launch { (viewModel.sharedDataStore as SettingsRepository).clearPreferences() }
			}
		}
	}
}
