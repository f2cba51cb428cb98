/*
 * Keeps a domain preview in step with typing: input holding a dot hides the suffix field and its
 * layout, while other input fills the suffix field with the typed text plus the fixed suffix.
 */
package login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class DomainSuffixWatcher : TextWatcher {
    /**
     * Both lateinit fields must be set before the first text change, or onTextChanged throws.
     */
    lateinit var domainSuffix: TextInputEditText
    lateinit var domainTextInputLayout: TextInputLayout

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // NO-OP
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        domainSuffix.visibility = if (s?.contains(".") == true) View.GONE else View.VISIBLE
        domainTextInputLayout.visibility = if (s?.contains(".") == true) View.GONE else View.VISIBLE
        // Null or empty input falls back to a resource string ahead of the suffix.
        val suffix = if ((s?.length ?: 0) > 0) {
            "$s.portal.example"
        } else {
            val context = domainSuffix.resources
            val actionDomainButton = context.getString(2131951730)
            "$actionDomainButton.portal.example"
        }
        domainSuffix.setText(suffix)
    }

    override fun afterTextChanged(s: Editable?) {
        // NO-OP
    }
}
