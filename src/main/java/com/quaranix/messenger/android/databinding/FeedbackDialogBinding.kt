/*
 * Binds the feedback reminder row's title and frequency text.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/feedback_dialog.xml: the feedback reminder row, its title and the chosen frequency. */
class FeedbackDialogBinding(val root: View, val title: TextView, val frequencyText: TextView) {
    companion object {
        /**
         * Both lookups throw if their id is missing.
         */
        @JvmStatic
        fun bind(view: View) = FeedbackDialogBinding(view, view.requireViewById(R.id.title), view.requireViewById(R.id.frequency_text))

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.feedback_dialog, parent, attachToParent))
    }
}
