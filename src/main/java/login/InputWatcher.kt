/*
 * Copies the login form's fields into the view model after any edit.
 */
package login

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.quaranix.messenger.android.R

/**
 * Watches the login form's user name and password fields and hands what they hold to the
 * fragment's view model.
 */
class InputWatcher(private val fragment: OnBoardingLoginFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // NO-OP
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // NO-OP
    }

    override fun afterTextChanged(s: Editable?) {
        // Edits that arrive after the view is gone are ignored.
        val view = fragment.view ?: return
        // Both fields are read on a change to either, so the model always holds the current pair.
        fragment.viewModel.username = view.requireViewById<EditText>(R.id.username_input).text.toString()
        fragment.viewModel.password = view.requireViewById<EditText>(R.id.password_input).text.toString()
    }
}
