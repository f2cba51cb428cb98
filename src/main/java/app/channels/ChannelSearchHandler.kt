/*
 * Delays search input on the main looper. Each keystroke cancels the pending delivery and posts a
 * new one, and reset drops whatever is still pending.
 */
package app.channels

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.SearchView

/**
 * The chat tab's search field listener: the typed text reaches [ChannelListViewModel.setSearchInput] once
 * typing pauses for 300 ms, so a burst of keys rebuilds the list's query once.
 */
class ChannelSearchHandler(private val viewModel: ChannelListViewModel) : SearchView.OnQueryTextListener {
    private val handler = Handler(Looper.getMainLooper())

    override fun onQueryTextChange(newText: String): Boolean {
        // Cancelling first means that typing a, ab, abc within 300 ms delivers only abc.
        reset()
        handler.postDelayed({ viewModel.setSearchInput(newText) }, 300L)
        // Returning true marks the change as handled.
        return true
    }

    /** The text is already on its way; the field hides the keyboard. */
    override fun onQueryTextSubmit(query: String): Boolean = false

    /** Drops the text still waiting, so none reaches the list after the search is closed. */
    fun reset() = handler.removeCallbacksAndMessages(null)
}
