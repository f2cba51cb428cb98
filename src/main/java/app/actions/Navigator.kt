package app.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.content.LinkRepository
import app.continuation.SessionStore
import app.websocket.ConfigurationStore

/** Opens the app's screens and links from one activity. */
open class Navigator(
    val activity: Activity,
    val baseUrl: String,
    val sessionStore: SessionStore,
    val configurationStore: ConfigurationStore,
    val linkRepository: LinkRepository,
    val featureAccess: FeatureAccess,
) {
    val context: Context
        get() = activity

    fun startActivity(intent: Intent) = activity.startActivity(intent)

    /** Shows [url] in the app that handles it (the browser for web links). */
    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
