/*
 * Shows a short toast from a fragment, which must be attached because requireContext throws
 * otherwise.
 */
package login

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows [text] in a short toast over the fragment's screen. */
fun Fragment.toast(text: CharSequence) {
    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
