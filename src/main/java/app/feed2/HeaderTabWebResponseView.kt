/*
 * resume and pause simply forward to WebView's own onResume and onPause lifecycle calls.
 */
package app.feed2

import android.content.Context
import android.webkit.WebView

/** The custom content tab's view: the server's web content, paused while its tab is not selected. */
class HeaderTabWebResponseView(context: Context) : WebView(context) {
    fun resume() = onResume()

    fun pause() = onPause()
}
