/*
 * View binding for the about screen. bind finds the toolbar and seven included rows by id, and
 * each Row finds its own children inside its include. inflate inflates the layout and then binds
 * it. viewModel and lifecycleOwner are plain fields that callers set.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import app.about.AboutViewModel
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_about.xml: a toolbar over the about screen's rows. */
class ActivityAboutBinding(
    val root: View,
    val toolbar: Toolbar,
    val appBar: Row,
    val secondary: Row,
    val tertiary: Row,
    val crash: Row,
    val legal: Row,
    val version: Row,
    val backend: Row,
) {
    /** The model the layout shows; the rows are set from the activity. */
    var viewModel: AboutViewModel? = null

    /** The owner whose lifecycle the shown LiveData follows. */
    var lifecycleOwner: LifecycleOwner? = null

    /** Binding of res/layout/item_about_row.xml: one row with its texts, switch and status mark. */
    class Row(val root: View, val title: TextView, val text: TextView, val subtitle: TextView, val switch: CompoundButton, val status: View) {
        /**
         * Row ids repeat across includes, so searching only the row's view keeps each row's title,
         * switch and status its own.
         */
        companion object {
            @JvmStatic
            fun bind(view: View) = Row(
                view, view.requireViewById(R.id.title), view.requireViewById(R.id.text),
                view.requireViewById(R.id.subtitle), view.requireViewById(R.id.row_switch), view.requireViewById(R.id.status),
            )
        }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityAboutBinding(
            view, view.requireViewById(R.id.toolbar),
            Row.bind(view.requireViewById(R.id.app_bar)), Row.bind(view.requireViewById(R.id.secondary)),
            Row.bind(view.requireViewById(R.id.tertiary)), Row.bind(view.requireViewById(R.id.crash)),
            Row.bind(view.requireViewById(R.id.legal)), Row.bind(view.requireViewById(R.id.version)),
            Row.bind(view.requireViewById(R.id.backend)),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_about, parent, attachToParent))
    }
}
