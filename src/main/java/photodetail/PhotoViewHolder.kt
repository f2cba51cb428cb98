/*
 * Pairs the inflated item binding, whose root is the item view, with the owning adapter.
 */
package photodetail

import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.databinding.ItemPhotoDetailBinding

class PhotoViewHolder(val adapter: PhotoGridAdapter, val binding: ItemPhotoDetailBinding) :
    RecyclerView.ViewHolder(binding.root)
