/*
 * Binds the report screen: the form with its reason field and submit button, and a separate
 * confirmation view. reportLayout and reportSuccess are typed only as View, so any container type
 * in the layout fits.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_report_item.xml: the report form and its confirmation. */
class ActivityReportItemBinding(
    val root: View,
    val toolbar: Toolbar,
    val reportLayout: View,
    val etReason: EditText,
    val reportItemButton: Button,
    val reportSuccess: View,
) {
    companion object {
        /**
         * Throws if any of the five ids is missing.
         */
        @JvmStatic
        fun bind(view: View) = ActivityReportItemBinding(
            view, view.requireViewById(R.id.toolbar), view.requireViewById(R.id.report_layout), view.requireViewById(R.id.et_reason),
            view.requireViewById(R.id.report_item_button), view.requireViewById(R.id.report_success),
        )

        /**
         * The only inflate form has no parent, so root is the layout's own top view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_report_item, null, false))
    }
}
