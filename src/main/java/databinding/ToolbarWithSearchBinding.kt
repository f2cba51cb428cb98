/*
 * Holds a toolbar with its search field and clear button. inflate never lets the inflater attach;
 * it adds the view itself, so root is the toolbar layout even when the view is attached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/toolbar_with_search.xml: the search bar of ToolbarWithSearch. */
class ToolbarWithSearchBinding(
    val root: View,
    val toolbar: Toolbar,
    val searchEditTextSearch: EditText,
    val clearButton: ImageButton,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ToolbarWithSearchBinding(
            view, view.requireViewById<Toolbar>(R.id.toolbar), view.requireViewById<EditText>(R.id.search_edit_text_search),
            view.requireViewById<ImageButton>(R.id.clear_button),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarWithSearchBinding {
            // The parent still supplies layout params for the inflated view.
            val view = inflater.inflate(R.layout.toolbar_with_search, parent, false)
            // A null parent leaves the view detached even when attaching was asked for.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
