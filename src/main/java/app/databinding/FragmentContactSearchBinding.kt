/*
 * Holds the views of the contact search screen: the search toolbar, the chosen contacts, the
 * results, an empty-state text and the confirm button. bind finds them in an existing root, and
 * inflate creates the root and then calls bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.ui.custom.search.ToolbarWithSearch

/** Binding of res/layout/fragment_contact_search.xml: the contact search and selection screen. */
class FragmentContactSearchBinding(
    val root: View,
    val toolbarSearch: ToolbarWithSearch,
    val rvSelectedContacts: RecyclerView,
    val rvContacts: RecyclerView,
    val emptyView: TextView,
    val fabConfirm: FloatingActionButton,
) {
    companion object {
        /**
         * Every id is required, and requireViewById throws as soon as one is missing.
         */
        @JvmStatic
        fun bind(view: View) = FragmentContactSearchBinding(
            view, view.requireViewById(R.id.toolbar_search), view.requireViewById(R.id.rv_selected_contacts),
            view.requireViewById(R.id.rv_contacts), view.requireViewById(R.id.empty_view), view.requireViewById(R.id.fab_confirm),
        )

        /**
         * Inflates into parent and attaches the layout there only when attachToParent is true,
         * then binds the returned root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_contact_search, parent, attachToParent))
    }
}
