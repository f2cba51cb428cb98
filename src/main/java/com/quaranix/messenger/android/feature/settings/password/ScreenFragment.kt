/*
 * Builds the security page in code against the activity-scoped SecurityViewModel. It holds a
 * button that opens PasswordFragment in set mode and a switch for fingerprint unlock. The switch
 * starts from sharedPrefsStorage's stored flag and writes each change through the view model.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.quaranix.messenger.android.R

/**
 * The security page shown when no password flow is asked for: set the app lock password and
 * switch unlocking by fingerprint.
 */
class ScreenFragment : Fragment() {

    private val viewModel by activityViewModels<SecurityViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val changePassword = Button(context).apply {
            setText(R.string.settings_change_password)
            setOnClickListener {
                parentFragmentManager.commit {
                    replace(R.id.security_fragment_container, PasswordFragment().apply {
                        // The flag forces set mode even when a password is already stored, so this
                        // path changes an existing password.
                        arguments = Bundle().apply { putBoolean("key_set_initial_password", true) }
                    })
                    // Kept on the back stack, so Back returns from the form to this page; a
                    // successful set finishes the activity instead.
                    addToBackStack(null)
                }
            }
        }
        val biometric = Switch(context).apply {
            setText(R.string.settings_biometric_unlock)
            isChecked = viewModel.sharedPrefsStorage.isBiometricUnlockEnabled
            // The listener is attached after isChecked is set, so showing the stored value does
            // not write it back.
            setOnCheckedChangeListener { _, checked -> viewModel.setBiometricUnlockEnabled(checked) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(changePassword)
            addView(biometric)
        }
    }
}
