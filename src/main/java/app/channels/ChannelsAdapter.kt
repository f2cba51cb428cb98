/*
 * Adapts the paged channel list to RecyclerView rows. A loaded channel (view type 1) gets a
 * ChannelItemViewHolder wired to the click handler and registered to be rebound whenever the
 * lifecycle owner resumes. A placeholder position (view type -1) gets a plain holder that is never
 * bound. Stable ids come from the channel id's hash, and the selection tracker set from outside is
 * handed to each holder as it is created.
 */
package app.channels

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import app.camera.ListAdapterBase
import app.data.Channel
import app.databinding.ItemChannelBinding
import app.dispatch.ItemDiffCallback
import app.messages.PreviewMessageRenderer
import app.images.ContactImageLoader
import app.paging.ItemViewHolder
import app.list.ListItem
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.Selection
import androidx.recyclerview.selection.SelectionTracker
import com.quaranix.messenger.android.R
import io.noties.markwon.Markwon

@Suppress("LongParameterList")
open class ChannelsAdapter(
    val listener: ChannelClickHandler,
    val lifecycleOwner: LifecycleOwner,
    val imageLoader: ContactImageLoader,
    private val dayRenderer: ChannelDateRenderer,
    private val messageRenderer: PreviewMessageRenderer,
    private val markwon: Markwon
) : ListAdapterBase<ListItem, ItemViewHolder>(
    diffCallback = diffCallback,
    lifecycleOwner = lifecycleOwner,
) {
    /**
     * Must be set before RecyclerView attaches an observer, which rejects a later change; the ids
     * come from getItemId.
     */
    init {
        setHasStableIds(true)
    }

    companion object {
        private val diffCallback = ItemDiffCallback(7)
    }

    /**
     * Read when each holder is created, so holders made before it is assigned keep null.
     */
    var selectedChannels: SelectionTracker<String>? = null

    /**
     * Returns the ids, in list order, of items that are selected and pass predicate: selection {a,
     * c} with predicate true only for c gives [c]. A null selection gives an empty list, a null
     * current list gives null, and every item must be a Channel.
     */
    fun filterChannels(selectedIds: Selection<String>?, predicate: (Channel) -> Boolean): List<String>? {
        val id = selectedIds?.toList()
        return currentList?.filter {
            it as Channel
            id?.contains(it.id) == true && predicate(it)
        }?.map { (it as Channel).id }
    }

    open fun bindChannel(holder: ItemViewHolder, position: Int) {
        (getItem(position) as ListItem?)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Selected rows are tinted coyo_blue at alpha 25 (0.1 × 255 = 25.5, truncated), all others
        // coyo_disabled_light.
        binding.root.backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
            intArrayOf(ColorUtils.setAlphaComponent(parent.context.getColor(R.color.coyo_blue), (0.1f * 255).toInt()), parent.context.getColor(R.color.coyo_disabled_light))
        )
        // Only channel rows register for rebinding and clicks; a placeholder's bindChannel call
        // skips its null item.
        if (viewType == 1) {
            val viewHolder = ChannelItemViewHolder(binding, imageLoader, dayRenderer, messageRenderer, markwon, selectedChannels)
            registerHolder(viewHolder) { bindChannel(viewHolder, it) }
            bindClickListener(viewHolder) {
                val holder = viewHolder
                val handler = this
                val channel = holder.currentItem
                if (channel != null) {
                    handler.listener.onChannelClick(channel)
                }
                Unit
            }
            return viewHolder
        }
        return ChannelItemViewHolder(binding, imageLoader, dayRenderer, messageRenderer, markwon, selectedChannels)
    }

    /** Holders of loaded channels with how to bind them again: each is rebound when the owner resumes. */
    private val registeredHolders = mutableListOf<Pair<ItemViewHolder, (Int) -> Unit>>()

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Rebinds each holder still tied to a position, skipping those at NO_POSITION.
                registeredHolders.forEach { (holder, rebind) ->
                    val position = holder.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) rebind(position)
                }
            }
        })
    }

    fun registerHolder(holder: ItemViewHolder, rebind: (Int) -> Unit) {
        registeredHolders += holder to rebind
    }

    /** Runs [action] when the row of [holder] is tapped. */
    fun bindClickListener(holder: RecyclerView.ViewHolder, action: () -> Any?) {
        holder.itemView.setOnClickListener { action() }
    }

    override fun getItemId(position: Int): Long {
        // The channel id's hashCode widened to Long; a placeholder's id is 0.
        return (getItem(position) as Channel?)?.id?.hashCode()?.toLong() ?: 0L
    }

    override fun getItemViewType(position: Int): Int {
        return if ((getItem(position) as Channel?) != null) 1 else -1
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindChannel(holder as ItemViewHolder, position)
    }
}
