package app.search

import android.view.View
import app.databinding.ViewHomeToolbarBinding

/**
 * Same pattern as the search binder: invoking the object calls the generated bind on the given
 * view.
 */
internal object ToolbarBinder : (View) -> ViewHomeToolbarBinding by ViewHomeToolbarBinding::bind
