/*
 * View binding for the blocked-biometric screen: inflate inflates the layout, and bind looks up
 * the back button, title and description.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_biometric_blocked.xml: back button, title and description. */
class ActivityBiometricBlockedBinding(val root: View, val backButton: ImageButton, val titleText: TextView, val descriptionText: TextView) {
    companion object {
        /**
         * Each lookup throws IllegalArgumentException if its id is missing, so mismatches show up
         * when binding.
         */
        @JvmStatic
        fun bind(view: View) = ActivityBiometricBlockedBinding(
            view, view.requireViewById(R.id.back_button), view.requireViewById(R.id.title_text), view.requireViewById(R.id.description_text),
        )

        /**
         * Passing the parent lets the inflated root take layout params that match it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_biometric_blocked, parent, attachToParent))
    }
}
