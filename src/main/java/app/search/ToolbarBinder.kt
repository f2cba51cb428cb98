/*
 * Delegates to ViewHomeToolbarBinding::bind, giving a singleton View-to-binding function.
 */
package app.search

import android.view.View
import com.quaranix.messenger.android.databinding.ViewHomeToolbarBinding

internal object ToolbarBinder : (View) -> ViewHomeToolbarBinding by ViewHomeToolbarBinding::bind
