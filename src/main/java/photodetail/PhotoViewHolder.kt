package photodetail

import databinding.ItemPhotoDetailBinding
import v4.j0

/**
 * Keeps the owning adapter so binding can reach its loader and formatter.
 */
class PhotoViewHolder(val adapter: PhotoGridAdapter, val binding: ItemPhotoDetailBinding) :
    j0(binding.root)
