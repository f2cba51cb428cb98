/*
 * Builds a small password form in code and acts on it through the activity-scoped
 * SecurityViewModel, which it shares with ScreenFragment in the same activity. settingPassword
 * picks the mode. onCreateView shows the repeat field and the button text for that mode. submit
 * checks the input and decides where to go next.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.main.MainActivity

/**
 * Sets the app lock password (key_set_initial_password, or when none is stored) or asks for it to
 * unlock (key_go_to_unlock, key_force_unlock). A set password closes the screen; an accepted one
 * goes on to the app after the app lock of a start (key_go_to_unlock), to the security page after
 * the unlock before it (key_force_unlock), else closes the screen.
 */
class PasswordFragment : Fragment() {

    val viewModel by activityViewModels<SecurityViewModel>()

    /**
     * Recomputed on each read. A stored password with no set argument gives unlock mode, and no
     * stored password always gives set mode.
     */
    private val settingPassword: Boolean
        get() = arguments?.getBoolean("key_set_initial_password", false) == true || !viewModel.isPasswordSet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Local helper; both fields use the password input variation, which masks the text.
        fun passwordField(hint: Int) = EditText(context).apply {
            setHint(hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val password = passwordField(R.string.security_password_hint)
        val repeat = passwordField(R.string.security_password_repeat_hint)
        val submit = Button(context).apply {
            setText(if (settingPassword) R.string.security_password_set else R.string.security_password_unlock)
            // Reads both fields at click time. In unlock mode, repeat is never added to the layout
            // and its text is ignored by submit.
            setOnClickListener { submit(password.text.toString(), repeat.text.toString()) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(password)
            if (settingPassword) addView(repeat)
            addView(submit)
        }
    }

    private fun submit(password: String, repeated: String) {
        val activity = requireActivity()
        if (settingPassword) {
            val minimum = viewModel.minimumLength()
            when {
                // Length is checked before matching. Example: with a minimum of 6, "abc" reports
                // too short even when the repeat differs.
                password.length < minimum -> toast(getString(R.string.security_password_too_short, minimum))
                password != repeated -> toast(getString(R.string.security_password_mismatch))
                else -> {
                    // setPassword runs before finish, so the password is stored before the screen
                    // closes.
                    viewModel.setPassword(password)
                    activity.finish()
                }
            }
        } else if (viewModel.checkPassword(password)) {
            when {
                // The app lock of a start goes on to the app; the unlock before the security page opens that page.
                arguments?.getBoolean("key_go_to_unlock", false) == true -> {
                    startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
                // key_go_to_unlock is checked first, so it wins when both flags are set.
                arguments?.getBoolean("key_force_unlock", false) == true ->
                    parentFragmentManager.commit { replace(R.id.security_fragment_container, ScreenFragment()) }
                else -> activity.finish()
            }
        } else {
            toast(getString(R.string.security_password_wrong))
        }
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
