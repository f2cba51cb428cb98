/*
 * Wraps the document app layout's root view; there are no children to find, so bind looks nothing
 * up and cannot fail.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_document_app.xml. */
class ActivityDocumentAppBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityDocumentAppBinding(view)

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_document_app, parent, attachToParent))
    }
}
