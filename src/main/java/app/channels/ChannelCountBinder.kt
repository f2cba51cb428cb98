/*
 * Turns selection changes in the channel list into a support action mode. When the adapter's
 * selectedChannels goes from empty to non-empty, it starts the mode on the fragment's activity,
 * and when the selection empties it finishes it. On every change it writes the count into a
 * TextView that the mode uses as its custom view. The fragment's actionMode and this class's
 * lastCount are shared state, and ending the mode from either side resets both and clears the
 * selection.
 */
package app.channels

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.actions.FeatureAccess
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import home.ActionModeCallback
import androidx.recyclerview.selection.SelectionTracker

class ChannelCountBinder(
    private val channelsAdapter: ChannelsAdapter,
    private val channelListFragment: ChannelListFragment,
    featureManager: FeatureAccess,
) : SelectionTracker.SelectionObserver<String>() {

    var countView: TextView? = null
    val canShowCount = featureManager.isServerVersionAtLeast20()
    val canShowTyping = featureManager.matchesCoreDomain()
    /**
     * Selection size at the previous change; only a crossing between 0 and more than 0 starts or
     * ends the mode, e.g. 2 → 3 only updates the text.
     */
    var lastCount = 0
        private set

    override fun onSelectionChanged() {
        val selectedIds = channelsAdapter.selectedChannels?.getSelection()
        val count = selectedIds?.size() ?: 0
        countView?.let { it.text = if (count > 0) count.toString() else "" }
        when {
            count > 0 && lastCount == 0 -> {
                // Requires the fragment to be attached to an AppCompatActivity, as the cast is
                // unchecked.
                val appCompatActivity = channelListFragment.activity as AppCompatActivity
                channelListFragment.actionMode = appCompatActivity.delegate.startSupportActionMode(
                    selectionModeCallback
                )
            }
            count == 0 && lastCount > 0 -> clearBinding()
        }
        // Asks the mode to prepare again; onPrepareActionMode reports no menu change.
        channelListFragment.actionMode?.invalidate()
        lastCount = count
    }

    /**
     * The action mode of a channel selection: its title shows the count, and the home screen (an
     * [ActionModeCallback]) hears when it starts and ends; ending it clears the selection.
     */
    private val selectionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            countView = TextView(channelListFragment.requireContext())
            mode.customView = countView
            (channelListFragment.activity as? ActionModeCallback)?.onSelectionModeStarted(mode)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {
            (channelListFragment.activity as? ActionModeCallback)?.onSelectionModeFinished(mode)
            countView = null
            channelListFragment.actionMode = null
            // Reset before clearSelection, so a change notified by the clearing finds both counts
            // at 0 and neither starts nor ends a mode.
            lastCount = 0
            channelsAdapter.selectedChannels?.clearSelection()
        }
    }

    fun clearBinding() {
        channelListFragment.actionMode?.finish()
        channelListFragment.actionMode = null
        channelsAdapter.selectedChannels?.clearSelection()
    }
}
