package app.actions

import android.app.Activity

/** Opens the links that a screen's widgets and rows show, from the [host] activity through its [navigator]. */
class DeepLinkRouter(val host: Activity, val navigator: Navigator) {
    fun openUrl(url: String) = handleDeepLink(navigator, url)

    fun open(url: String) = openUrl(url)
}
