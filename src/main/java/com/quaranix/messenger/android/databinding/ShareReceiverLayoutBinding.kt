/*
 * Binds only the frame that the channel list is placed in, while root keeps the whole inflated
 * layout.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/share_receiver_layout.xml: the detail toolbar over the channel list's container. */
class ShareReceiverLayoutBinding(val root: View, val shareReceiverFragmentContainer: FrameLayout) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ShareReceiverLayoutBinding(view, view.requireViewById(R.id.share_receiver_fragment_container))

        /**
         * When attached, root is parent, since LayoutInflater returns the parent in that case.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.share_receiver_layout, parent, attachToParent))
    }
}
