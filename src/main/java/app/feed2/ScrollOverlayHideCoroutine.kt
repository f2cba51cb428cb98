/*
 * Coroutine body for the comments fragment that reads the binding only after the delay. If its
 * scope is cancelled during the 5000 ms wait, delay throws and the overlay is never hidden.
 */
package app.feed2

import util.ViewAnimUtils
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Hides the scroll-to-bottom overlay of the comments after five seconds. */
class ScrollOverlayHideCoroutine(val commentsFragment: CommentsFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        delay(5000L)
        val layout = commentsFragment.binding.scrollToBottomOverlay
        ViewAnimUtils.scrollOverlayHide(layout)
    }
}
