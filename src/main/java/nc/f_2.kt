package nc

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

/** Context helpers of the views. */
object f_2 {
    /** The lifecycle owner (the activity) behind [context], unwrapping its wrappers; [context] itself when there is none. */
    @JvmStatic
    fun c(context: Context): Context {
        var current = context
        while (current !is LifecycleOwner && current is ContextWrapper) current = current.baseContext ?: return context
        return if (current is LifecycleOwner) current else context
    }
}
