package app.page

import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding

/**
 * View binder function for the toolbar.
 */
class ToolbarBinder {
    companion object {
        /**
         * Method reference to the generated binding's bind function.
         */
        val BIND_FUNCTION = ViewDetailScreenToolbarBinding::bind
    }
}
