/*
 * Gives the documents folder screen typed access to six views, which bind looks up in an already
 * inflated view. The two nullable fields start null and nothing here reads them, so they matter
 * only to the code that sets and reads them.
 */
package com.quaranix.messenger.android.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.documents.DocumentsViewModel
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.ui.recyclerview.StateRecyclerView

/** Binding of res/layout/fragment_documents_app.xml: one folder of the documents app. */
class FragmentDocumentsAppBinding(
    val root: View,
    val containerView: RelativeLayout,
    val recyclerView: StateRecyclerView,
    val emptyView: TextView,
    val progressBar: ProgressBar,
    val footerButton: Button,
) {
    var viewModel: DocumentsViewModel? = null
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /**
         * Every lookup throws if its id is missing. It also throws a cast error if the view's
         * class differs from the type inferred from its constructor parameter.
         */
        @JvmStatic
        fun bind(view: View) = FragmentDocumentsAppBinding(
            view, view.requireViewById<RelativeLayout>(R.id.container_view), view.requireViewById<StateRecyclerView>(R.id.recycler_view),
            view.requireViewById<TextView>(R.id.empty_view), view.requireViewById<ProgressBar>(R.id.progress_bar),
            view.requireViewById<Button>(R.id.footer_button),
        )
    }
}
