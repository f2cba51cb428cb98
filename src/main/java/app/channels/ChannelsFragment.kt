/*
 * Shows the channel list and, when the server features allow it, lets the user select channels.
 * onAttach builds the date renderer, preview renderer and Markwon that ProviderFactory reads when
 * a lazy adapter is first created, so neither adapter may be touched before attach. onViewCreated
 * builds a SelectionTracker, registers the ChannelCountBinder as its observer and hands the
 * tracker to the list adapter. Back presses are consumed while that binder reports a positive
 * count.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import app.camera.ContactUtils
import app.format2.RelativeDateFormatter
import app.notification.NotificationTextFormatter
import app.time.TimeRenderer
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import app.messages.PreviewMessageRenderer
import io.noties.markwon.Markwon

class ChannelsFragment : ChannelListFragment() {
    /**
     * Created by ProviderFactory kind 0 on first access.
     */
    val adapter: Lazy<Any> = lazy(ProviderFactory(this, 0))
    /**
     * Kind 1 builds a ChannelCountBinder, which calls listAdapter(), so first access also creates
     * the channel adapter.
     */
    val featureAdapter: Lazy<Any> = lazy(ProviderFactory(this, 1))

    /**
     * A [ChannelDateRenderer] which is handed to the channel items. It does all the heavy lifting of converting the timestamp of some message to a human-readable form.
     */
    lateinit var dateDayRendererWithTime: ChannelDateRenderer

    /**
     * A [PreviewMessageRenderer] which is handed to the channel items. It is responsible for rendering the preview of a message.
     */
    lateinit var channelPreviewMessageRenderer: PreviewMessageRenderer

    /**
     * A [Markwon] which is handed to the channel items. It is responsible for rendering markdown in the preview of a message.
     */
    lateinit var markwon: Markwon

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity must implement GeneratedComponentManager with an ActivityComponentImpl
        // component, or these casts throw.
        val app = ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).appComponent
        dateDayRendererWithTime = ChannelDateRenderer(TimeRenderer(context), RelativeDateFormatter(context.resources))
        channelPreviewMessageRenderer = PreviewMessageRenderer(NotificationTextFormatter(context.resources), context, app.lazyBinding78.get() as ContactUtils)
        markwon = Markwon.create(context)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Channel selection is only set up when one of these features is available
        if (!featureManager.isServerVersionAtLeast20() && !featureManager.matchesCoreDomain()) {
            // No tracker is built or given to the adapter in that case.
            return
        }
        val listAdapter = listAdapter()
        val recyclerView = binding.channelsFragmentRecyclerView
        // String storage matches the String channel ids that the key provider and the holders use.
        val tracker = SelectionTracker.Builder(
            "channel-selection",
            recyclerView,
            ChannelKeyProvider(recyclerView),
            ChannelDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()
        ).build()
        // Selection changes now reach the ChannelCountBinder.
        tracker.addObserver(featureAdapter.value as ChannelCountBinder)
        listAdapter.selectedChannels = tracker
    }

    override fun onBackPressed(): Boolean {
        // With lastCount at 0 or below, back is not consumed. Otherwise clearBinding runs and true
        // consumes the press.
        return (if ((featureAdapter.value as ChannelCountBinder).lastCount <= 0) false else {
            (featureAdapter.value as ChannelCountBinder).clearBinding()
            true
        })
    }

    /**
     * Reading value creates the adapter on the first call.
     */
    override fun listAdapter(): ChannelsAdapter {
        return adapter.value as ChannelsAdapter
    }
}
