/*
 * Wraps one settings row's title and subtitle, which bind finds in the inflated row.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/settings_item.xml: one settings row with a title and a subtitle. */
class SettingsItemBinding(val root: View, val title: TextView, val subtitle: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = SettingsItemBinding(view, view.requireViewById(R.id.title), view.requireViewById(R.id.subtitle))

        /**
         * root is the row even when attached, because it is added to parent after an unattached
         * inflate. A null parent adds nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.settings_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
