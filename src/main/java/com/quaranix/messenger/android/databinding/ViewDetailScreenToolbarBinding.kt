/*
 * Gives the detail screens typed access to their toolbar, two title texts, and the back, close and
 * action buttons. bind finds all six in the inflated view, and inflate builds that view from the
 * layout first. Which title or button to show is left to the screens.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/view_detail_screen_toolbar.xml: the toolbar of the detail screens. */
class ViewDetailScreenToolbarBinding(
    val root: View,
    val toolbar: Toolbar,
    val title: TextView,
    val toolbarTitle: TextView,
    val backButton: ImageButton,
    val closeButton: ImageButton,
    val actionButton: ImageButton,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ViewDetailScreenToolbarBinding(
            view, view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById<TextView>(R.id.title), view.requireViewById<TextView>(R.id.toolbar_title),
            view.requireViewById<ImageButton>(R.id.back_button), view.requireViewById<ImageButton>(R.id.close_button), view.requireViewById<ImageButton>(R.id.action_button),
        )

        /**
         * With attachToParent true, root is parent rather than the toolbar view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.view_detail_screen_toolbar, parent, attachToParent))
    }
}
