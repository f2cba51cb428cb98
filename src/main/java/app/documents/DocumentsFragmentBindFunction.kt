/*
 * Wraps the generated fragment binding's bind call as a function object for viewBinding.
 */
package app.documents

import android.view.View
import com.quaranix.messenger.android.databinding.FragmentDocumentsAppBinding

object DocumentsFragmentBindFunction : (View) -> FragmentDocumentsAppBinding {
    override fun invoke(view: View): FragmentDocumentsAppBinding = FragmentDocumentsAppBinding.bind(view)
}
