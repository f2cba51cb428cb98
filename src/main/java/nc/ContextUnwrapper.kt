/*
 * Finds the activity behind a view's context by walking its base contexts.
 */
package nc

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/** Context helpers of the views. */
object ContextUnwrapper {
    /** The lifecycle owner (the activity) behind [context], unwrapping its wrappers; [context] itself when there is none. */
    @JvmStatic
    fun lifecycleOwner(context: Context): Context {
        var current = context
        // Stops at the first lifecycle owner or at a context that wraps nothing further; a null
        // base context returns the original context.
        while (current !is LifecycleOwner && current is ContextWrapper) current = current.baseContext ?: return context
        return if (current is LifecycleOwner) current else context
    }
}
