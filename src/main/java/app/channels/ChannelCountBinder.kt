package app.channels

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.actions.FeatureAccess
import app.notificationsettings.ActionModeCallback
import androidx.recyclerview.selection.SelectionTracker

class ChannelCountBinder(
    private val channelsAdapter: ChannelsAdapter,
    private val channelListFragment: ChannelListFragment,
    featureManager: FeatureAccess,
) : SelectionTracker.SelectionObserver<String>() {

    var countView: TextView? = null
    val canShowCount = featureManager.isServerVersionAtLeast20()
    val canShowTyping = featureManager.matchesCoreDomain()
    var lastCount = 0
        private set

    /**
     * The action mode starts only when the selection goes from none to some, and it ends when the
     * selection drops back to none. In between it is just invalidated so its menu can refresh for
     * the new count.
     */
    override fun onSelectionChanged() {
        val selectedIds = channelsAdapter.selectedChannels?.selection
        val count = selectedIds?.size() ?: 0
        countView?.let { it.text = if (count > 0) count.toString() else "" }
        when {
            count > 0 && lastCount == 0 -> {
                // This cast throws if the fragment is detached or its host is not an
                // AppCompatActivity.
                val appCompatActivity = channelListFragment.activity as AppCompatActivity
                channelListFragment.actionMode = appCompatActivity.delegate.startSupportActionMode(
                    ActionModeCallback(14, this, selectedIds)
                )
            }
            count == 0 && lastCount > 0 -> clearBinding()
        }
        channelListFragment.actionMode?.invalidate()
        lastCount = count
    }

    fun clearBinding() {
        channelListFragment.actionMode?.finish()
        channelListFragment.actionMode = null
        channelsAdapter.selectedChannels?.clearSelection()
    }
}
