/*
 * Lets the WebView handle every navigation itself while reading the headers of each outgoing
 * request. A client-id header is stored as client_id. A current-user header that differs from the
 * stored user id first wipes the database, launchpad state, sync markers, news rows and transfer
 * records, and only then is the new id saved.
 */
package weblogin

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.continuation.SessionStore
import app.persistence.dao.NewsDao
import app.websocket.AttachmentManager
import com.quaranix.messenger.android.io.persistence.CoyoDatabase

class WebLoginClient(
	val sharedPrefsStorage: SessionStore,
	val coyoDatabase: CoyoDatabase,
	val fileTransferManager: AttachmentManager,
	val syncMarkerDao: NewsDao,
) : WebViewClient() {
	/** The login page's WebView and its view model, which WebLoginActivity hands over. */
	lateinit var webView: WebView
	lateinit var viewModel: WebLoginViewModel

	/**
	 * Returning false from both overloads keeps all navigation inside the WebView.
	 */
	override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
		return false
	}

	override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
		return false
	}

	/**
	 * Runs off the UI thread for every resource request; it returns the default response, so
	 * loading itself is unaffected.
	 */
	override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
		if (request != null) {
			val headers: Map<String, String> = request.requestHeaders
			val clientId = headers["X-Coyo-Client-ID"]
			if (clientId != null) {
				sharedPrefsStorage.store.getString("client_id", "").set(clientId)
			}
			val userId = headers["X-Coyo-Current-User"]
			if (userId != null) {
				if (userId != sharedPrefsStorage.userId) {
					coyoDatabase.clearAllTables()
					sharedPrefsStorage.clearLaunchpadState()
					sharedPrefsStorage.clearSyncMarkers()
					syncMarkerDao.deleteAll()
					fileTransferManager.transferDao.deleteAll()
				}
				// The id is saved even when unchanged, after any wipe, so the next request
				// compares against it.
				sharedPrefsStorage.setUserId(userId)
			}
		}
		return super.shouldInterceptRequest(view, request)
	}
}
