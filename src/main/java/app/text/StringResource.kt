/*
 * Holds a resource id and its format arguments until a context is at hand.
 */
package app.text

import android.content.Context

/** A string resource with its format arguments, resolved where a context is at hand. */
class StringResource(val args: Array<out Any>, val resId: Int) {
    /**
     * args fill the format placeholders in order.
     */
    fun resolve(context: Context): String = context.getString(resId, *args)
}
