/*
 * Forwards view-model changes to the share fragment, with one observer for each kind of value.
 */
package app.sharereceiver

import androidx.lifecycle.Observer

/**
 * Observes the share view model for [fragment]: kind 0 takes the loading flag and redraws the list's
 * decorations (the loading header shows only while loading); kind 1 takes the channels and hands
 * them to the channel list.
 */
class ShareReceiverFragmentObserver(val fragment: ShareReceiverFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any kind other than 0 casts the value to a list, so it must be given the channel list.
        when (kind) {
            // The loading value itself is not read; a redraw is enough.
            0 -> fragment.binding.recyclerView.invalidateItemDecorations()
            else -> fragment.channelsAdapter.differ.submitList(value as List<Any?>?)
        }
    }
}
