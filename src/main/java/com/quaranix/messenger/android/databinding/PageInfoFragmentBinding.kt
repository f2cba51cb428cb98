/*
 * Gives a page's info screen its follow button and label. The button is looked up as a plain View,
 * so any view class may stand there, while the label must be a TextView. lifecycleOwner is a plain
 * field that nothing here reads.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.quaranix.messenger.android.R

/** Binding of res/layout/page_info_fragment.xml: the follow button of a page's info. */
class PageInfoFragmentBinding(val root: View, val followButton: View, val followText: TextView) {
    /** The owner the fragment sets for the view's lifetime. */
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        @JvmStatic
        fun bind(view: View) = PageInfoFragmentBinding(
            view, view.requireViewById<View>(R.id.follow_button), view.requireViewById<TextView>(R.id.follow_text),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.page_info_fragment, parent, attachToParent))
    }
}
