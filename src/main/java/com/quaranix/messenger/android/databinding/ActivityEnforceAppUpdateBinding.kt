/*
 * Holds the forced update screen's root and its update button.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import android.widget.Button
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_enforce_app_update.xml: the button to the store listing. */
class ActivityEnforceAppUpdateBinding(val root: View, val updateButton: Button) {
    companion object {
        /**
         * No inflate is offered, so the caller inflates the layout and passes its view here; this
         * throws if update_button is absent.
         */
        @JvmStatic
        fun bind(view: View) = ActivityEnforceAppUpdateBinding(view, view.requireViewById(R.id.update_button))
    }
}
