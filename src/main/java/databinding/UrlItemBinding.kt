/*
 * Wraps only the row's root. bind looks up no ids, so whoever uses the row finds its children.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/url_item.xml: the row of a link widget. */
class UrlItemBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = UrlItemBinding(view)

        /**
         * With attachToParent true, root is the parent that the inflater returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.url_item, parent, attachToParent))
    }
}
