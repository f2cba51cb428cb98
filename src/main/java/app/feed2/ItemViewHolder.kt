/*
 * Row holder for plain attachments: bind casts the item to Attachment2 and passes it to the row's
 * attachment view.
 */
package app.feed2

import app.data.Attachment2
import com.quaranix.messenger.android.databinding.ItemAttachmentBinding

class ItemViewHolder(val binding: ItemAttachmentBinding): AttachmentBaseViewHolder(binding.root) {
    override fun bind(item: Any) {
        binding.attachment.bind(item as Attachment2)
    }
}
