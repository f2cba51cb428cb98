/*
 * Small helpers that set a view's visibility and height, plus a scoped builder for filling a menu.
 */
package extensions

import android.view.Menu
import android.view.View
import android.view.ViewGroup

/** Shows the view, or hides it (GONE) when [visible] is false. */
fun View.show(visible: Boolean) {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view when [visible], else hides it (GONE). */
fun View.visibleIf(visible: Boolean) = show(visible)

/** Lets the view take the height of its content again. */
fun View.adaptHeight() {
    // A view not yet given layout params is left as it is.
    val params = layoutParams ?: return
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
    // Assigning the params back requests a new layout, so the new height takes effect.
    layoutParams = params
}

/** Fills the menu by [block]. */
fun Menu.buildMenu(block: Menu.() -> Unit) {
    block()
}
