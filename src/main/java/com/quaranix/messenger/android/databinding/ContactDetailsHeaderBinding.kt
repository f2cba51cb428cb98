/*
 * Holds the contact header's picture and name views; it is built only through bind, as the contact
 * details binding does for main_layout.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/contact_details_header.xml: the contact's picture and name. */
class ContactDetailsHeaderBinding(val root: View, val ivContactImage: ImageView, val contactName: TextView) {
    companion object {
        /**
         * Throws if either id is absent.
         */
        @JvmStatic
        fun bind(view: View) = ContactDetailsHeaderBinding(
            view, view.requireViewById<ImageView>(R.id.iv_contact_image), view.requireViewById<TextView>(R.id.contact_name),
        )
    }
}
