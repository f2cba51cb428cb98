package app.channels

import android.os.Bundle
import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import com.google.android.gms.internal.measurement.f1_2
import app.events.TranslationsLoader
import io.noties.markwon.Markwon

class ChannelsFragment : ChannelListFragment() {
    val adapter: Lazy<Any> = lazy(ProviderFactory(this, 0))
    val featureAdapter: Lazy<Any> = lazy(ProviderFactory(this, 1))

    /**
     * A [f1_2] which is handed to the channel items. It does all the heavy lifting of converting the timestamp of some message to a human-readable form.
     */
    lateinit var dateDayRendererWithTime: f1_2

    /**
     * A [TranslationsLoader] which is handed to the channel items. It is responsible for rendering the preview of a message.
     */
    lateinit var channelPreviewMessageRenderer: TranslationsLoader

    /**
     * A [Markwon] which is handed to the channel items. It is responsible for rendering markdown in the preview of a message.
     */
    lateinit var markwon: Markwon

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Channel selection is only set up when one of these features is available
        if (!featureManager.isServerVersionAtLeast20() && !featureManager.matchesCoreDomain()) {
            return
        }
        val listAdapter = listAdapter()
        val recyclerView = binding.channelsFragmentRecyclerView
        val tracker = SelectionTracker.Builder(
            "channel-selection",
            recyclerView,
            ChannelKeyProvider(recyclerView),
            ChannelDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()
        ).build()
        tracker.addObserver(featureAdapter.value as ChannelCountBinder)
        listAdapter.selectedChannels = tracker
    }

    override fun onBackPressed(): Boolean {
        return (if ((featureAdapter.value as ChannelCountBinder).lastCount <= 0) false else {
            (featureAdapter.value as ChannelCountBinder).clearBinding()
            true
        })
    }

    override fun listAdapter(): ChannelsAdapter {
        return adapter.value as ChannelsAdapter
    }
}
