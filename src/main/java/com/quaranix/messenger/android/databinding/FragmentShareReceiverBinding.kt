/*
 * Holds the list of channels that a shared item can be sent to, found under the id
 * share_receiver_recycler_view.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_share_receiver.xml: the list of channels to share into. */
class FragmentShareReceiverBinding(val root: View, val recyclerView: RecyclerView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentShareReceiverBinding(view, view.requireViewById(R.id.share_receiver_recycler_view))

        /**
         * When attached, root is parent, which LayoutInflater returns in that case. When not
         * attached, root is the inflated list layout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_share_receiver, parent, attachToParent))
    }
}
