/*
 * Dispatches one view model value to a reaction on the news fragment, picked by mode: a toast, the
 * swipe-refresh indicator, a main-activity message, an info notice, opening a link on the stored
 * domain, or a refresh. Each mode casts the value to the type it expects, so pairing a mode with
 * the wrong source throws ClassCastException.
 */
package app.feed2

import app.likes.ObserverWrapper
import login.toast

/** Reacts to the news feed's view model events; [mode] selects the event. */
class HomeNewsObserver(val fragment: NewsFragment, val mode: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val fragment = this.fragment
        when (mode) {
            0 -> {
                val message = p1 as String
                fragment.toast(message)
            }

            1 -> {
                val refreshing = p1 as Boolean
                val swipe = fragment.binding.swipeRefreshLayout
                swipe.isRefreshing = refreshing

            }

            2 -> {
                val message = p1 as String?
                try {
                    // A null message throws at the !! and lands in the catch, as does any failure
                    // in showMessage; a blank message is simply ignored.
                    if (!message!!.isBlank()) fragment.requireMainActivity().showMessage(message)
                } catch (e: Exception) {
                    // Fall back to showing the view model's messages as toasts
                    fragment.viewModel.messages.observe(
                        fragment.viewLifecycleOwner,
                        ObserverWrapper(14, HomeNewsObserver(fragment, 0))
                    )

                }
            }

            3 -> {
                val message = p1 as String?
                if (message != null) {
                    fragment.requireMainActivity().showInfo(message)
                }
            }

            4 -> {
                val path = p1 as String?
                val linkOpener = fragment.linkOpener
                linkOpener.openUrl("https://" + fragment.sharedPrefsStorage.domain + path)
            }

            else -> {
                if (p1 as Boolean) {
                    fragment.viewModel.refresh()
                    // Clearing the flag after refreshing stops the same true value from triggering
                    // another refresh.
                    fragment.invalidationTracker.needsRefresh.value = false
                }
            }
        }
    }
}
