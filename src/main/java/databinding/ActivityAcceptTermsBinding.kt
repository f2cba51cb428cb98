/*
 * Holds the root view and its two children, found by id. inflate builds the view tree and bind
 * looks the children up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_accept_terms.xml: a toolbar over the terms' web view. */
class ActivityAcceptTermsBinding(val root: View, val toolbar: Toolbar, val webView: WebView) {
    /**
     * requireViewById throws when an id is missing, so a changed layout fails at bind time and not
     * later.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityAcceptTermsBinding(view, view.requireViewById(R.id.toolbar), view.requireViewById(R.id.web_view))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_accept_terms, parent, attachToParent))
    }
}
