/*
 * Wraps FragmentGlobalSearchBinding.bind as a one-argument function object whose invoke casts its
 * argument to a View and returns the binding, while the shared INSTANCE carries the owner class,
 * name and JVM signature that Kotlin's function-reference base reports.
 */
package app.search

import android.view.View

import com.quaranix.messenger.android.databinding.FragmentGlobalSearchBinding

import kotlin.jvm.internal.FunctionReferenceImpl

class GlobalSearchBinder2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // An argument that is not a View throws ClassCastException.
        val view = o as View
        return FragmentGlobalSearchBinding.bind(view)
    }

    companion object {
        @JvmField
        val INSTANCE = GlobalSearchBinder2(
            1, FragmentGlobalSearchBinding::class.java, "bind",
            "bind(Landroid/view/View;)Lcom/quaranix/messenger/android/databinding/FragmentGlobalSearchBinding;", 0
        )
    }
}
