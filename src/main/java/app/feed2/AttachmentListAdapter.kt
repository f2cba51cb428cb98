/*
 * Shows a list of Attachment2 entries in a RecyclerView using two row layouts. getItemViewType
 * sorts each item into type 1 or type 2. onCreateViewHolder builds the matching holder: an
 * AttachmentViewHolder with the injected loaders, managers, lifecycle owner and image handler, or
 * an ItemViewHolder. onBindViewHolder then hands the item to that holder's bind. items is a plain
 * property, so assigning it does not by itself tell the adapter to redraw.
 */
package app.feed2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.actions.FeatureAccess
import app.data.Attachment2
import app.websocket.AttachmentManager
import app.websocket.CapabilityCache
import app.images.ContactImageLoader
import app.dispatch.FileOpener
import gallery.PhotoDetailListener as OpenImageHandler
import com.quaranix.messenger.android.databinding.ItemAttachmentBinding
import com.quaranix.messenger.android.databinding.ItemAttachmentWithPreviewBinding

class AttachmentListAdapter(
    private val imageLoader: ContactImageLoader,
    private val fileTransferManager: AttachmentManager,
    private val fileSharingManager: FileOpener,
    private val lifecycleOwner: LifecycleOwner,
    private val previewManager: CapabilityCache,
    private val openImageHandler: OpenImageHandler,
    featureManager: FeatureAccess
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids must be turned on before any observer is attached, which is why this runs in
        // init. RecyclerView then matches rows across updates by getItemId rather than by
        // position.
        setHasStableIds(true)
    }

    var items: List<Attachment2> = emptyList()

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    // 1: attachment shown with a preview, 2: plain attachment
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Both checks must pass, so an item that has a preview the row cannot support still gets
        // the plain row.
        return if (item.hasPreview() && item.isPreviewSupported()) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds subclasses of
        // AttachmentBaseViewHolder.
        val buttonsViewHolder = holder as AttachmentBaseViewHolder
        buttonsViewHolder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = ItemAttachmentWithPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AttachmentViewHolder(binding,
                    imageLoader,
                    fileTransferManager,
                    fileSharingManager,
                    lifecycleOwner,
                    previewManager, openImageHandler)
            }

            2 -> {
                val binding = ItemAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }
}
