/*
 * Gives views one entry point for opening links. Every method here goes through handleDeepLink
 * with this router's navigator.
 */
package app.actions

import android.app.Activity
import android.content.Context
import app.base.ChatScreen
import nc.ContextUnwrapper

/** Opens the links that a screen's widgets and rows show, from the [host] activity through its [navigator]. */
class DeepLinkRouter(val host: Activity, val navigator: Navigator) {
    /** From a view inside a chat screen, through that screen's navigator. */
    constructor(context: Context) : this(ContextUnwrapper.lifecycleOwner(context) as Activity, (ContextUnwrapper.lifecycleOwner(context) as ChatScreen).navigator)

    /**
     * navigate, openUrl and open all do the same thing. Each call builds a new link opener.
     */
    fun navigate(url: String) = openUrl(url)

    fun openUrl(url: String) = handleDeepLink(navigator, url)

    fun open(url: String) = openUrl(url)
}
