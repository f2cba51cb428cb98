/*
 * Turns an inflated view into the page info fragment's binding, for use where a View-to-binding
 * function is expected.
 */
package cybetor

import android.view.View
import com.quaranix.messenger.android.databinding.PageInfoFragmentBinding

object PageInfoBindingFunction : Function1<View, PageInfoFragmentBinding> {

    override inline operator fun invoke(p1: View): PageInfoFragmentBinding {
        return PageInfoFragmentBinding.bind(p1)
    }
}
