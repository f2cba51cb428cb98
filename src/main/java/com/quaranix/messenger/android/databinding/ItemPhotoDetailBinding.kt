/*
 * Wraps one page of the photo pager, whose single child is the full-size image.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_photo_detail.xml: one full-size image of the photo pager. */
class ItemPhotoDetailBinding(val root: View, val imageView: ImageView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ItemPhotoDetailBinding(view, view.requireViewById(R.id.image_view))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPhotoDetailBinding {
            // Root is always the page itself: it is inflated unattached, then added to parent only
            // when asked and when parent is not null.
            val view = inflater.inflate(R.layout.item_photo_detail, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
