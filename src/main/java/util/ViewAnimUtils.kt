/*
 * Stateless helpers that work on the view or menu they are given: keyboard, visibility, padding,
 * tint and toolbar items. Both menu builders use Menu.NONE ids, so callers tell the items apart
 * only by the click lambdas they pass.
 */
package util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.quaranix.messenger.android.R
import timber.log.Timber

/** View helpers of the screens. */
object ViewAnimUtils {
    /**
     * Exposes Timber's global forest, so log calls go to whatever trees the app has planted.
     */
    val logger: Timber.Forest = Timber

    /** Focuses [view] and opens the keyboard for it. */
    fun showKeyboard(view: View) {
        // Focus comes first because the input method shows only for the focused view;
        // SHOW_IMPLICIT marks the request as one the user did not explicitly ask for.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Fades the scroll-to-bottom overlay [view] out and then removes it from the layout. */
    fun scrollOverlayHide(view: View) {
        // Alpha stays 0 after hiding, so a caller that shows the overlay again must restore its
        // alpha.
        view.animate().alpha(0f).setDuration(200L).withEndAction { view.visibility = View.GONE }
    }

    /** Shows [view] when [visible], else removes it from the layout. */
    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Sets [view]'s start and end padding to [startDp] and [endDp] dp, keeping top and bottom. */
    fun setHorizontalPadding(view: View, startDp: Int, endDp: Int) {
        val density = view.resources.displayMetrics.density
        // dp times density, truncated: 12 dp at density 2.75 gives 33 px, and 5 dp gives 13.
        view.setPaddingRelative((startDp * density).toInt(), view.paddingTop, (endDp * density).toInt(), view.paddingBottom)
    }

    /** Adds the search action, shown as an icon in the bar; a click runs [onClick]. */
    fun addSecondaryItem(menu: Menu, context: Context, onClick: () -> Unit): MenuItem =
        menu.add(Menu.NONE, Menu.NONE, 0, context.getString(R.string.chat_search))
            .setIcon(android.R.drawable.ic_menu_search)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener { onClick(); true }

    /** Adds an overflow action that resets the list; a click runs [onClick]. */
    fun addMenuItem(menu: Menu, onClick: () -> Unit): MenuItem =
        menu.add(Menu.NONE, Menu.NONE, 1, R.string.nc_contact_search_reset)
            .setOnMenuItemClickListener { onClick(); true }

    /** Tints [drawable] with the colour resource [color]. */
    fun tintDrawable(drawable: Drawable, color: Int, context: Context) {
        // color is a resource id, not a colour value; getColor resolves it against the context's
        // theme.
        drawable.setTint(context.getColor(color))
    }

    /** Tints the image of [button] with the colour resource [color]. */
    fun tintButton(button: ImageView, color: Int, context: Context) {
        // A single-colour tint list applies the same colour in every state, pressed or disabled.
        button.imageTintList = ColorStateList.valueOf(context.getColor(color))
    }
}
