/*
 * Wraps the generated activity binding's bind call as a function object taking the inflated view.
 */
package app.documents

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityDocumentAppBinding

object DocumentAppBindFunction : (View) -> ActivityDocumentAppBinding {
    override fun invoke(view: View): ActivityDocumentAppBinding = ActivityDocumentAppBinding.bind(view)
}
