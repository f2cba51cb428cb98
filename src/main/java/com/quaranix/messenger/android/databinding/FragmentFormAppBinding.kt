/*
 * Wraps the form app layout, whose one looked-up child is the Compose host that the form is drawn
 * into.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_form_app.xml: the form app screen, drawn by Compose. */
class FragmentFormAppBinding(val root: View, val composeView: ComposeView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentFormAppBinding(view, view.requireViewById(R.id.compose_view))

        /**
         * With attachToParent true, LayoutInflater returns parent, so root becomes parent and the
         * id is searched in parent's whole tree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_form_app, parent, attachToParent))
    }
}
