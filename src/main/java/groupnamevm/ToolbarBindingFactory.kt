package groupnamevm

import android.view.View
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding

/** Binds the toolbar included in a screen's content view. */
object ToolbarBindingFactory : (View) -> ViewDetailScreenToolbarBinding {
    /**
     * Binds just the view with the toolbar id inside the given view; requireViewById throws when
     * there is none.
     */
    override fun invoke(p1: View): ViewDetailScreenToolbarBinding =
        ViewDetailScreenToolbarBinding.bind(p1.requireViewById(R.id.toolbar))
}
