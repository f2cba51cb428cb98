/*
 * Exposes the settings layout's bind call as a one-argument function object, so code that expects
 * a (View) -> Any? can take ActivitySettingsBinding.bind.
 */
package settings.ui

import android.view.View
import com.quaranix.messenger.android.databinding.ActivitySettingsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to ActivitySettingsBinding.bind, used to bind the settings layout
class ActivitySettingsBindFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (View) -> Any? {

    /**
     * Passes the view straight to the generated bind, which builds the binding from that root
     * view.
     */
    override fun invoke(p0: View): ActivitySettingsBinding = ActivitySettingsBinding.bind(p0)

    companion object {
        // @JvmField makes INSTANCE a static field, so Java callers use this one shared object
        // without a getter.
        @JvmField
        val INSTANCE = ActivitySettingsBindFunction(
            1,
            ActivitySettingsBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/quaranix/messenger/android/databinding/ActivitySettingsBinding;",
            0
        )
    }
}
