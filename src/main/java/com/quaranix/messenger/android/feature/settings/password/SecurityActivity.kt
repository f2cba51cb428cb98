/*
 * Hosts the security settings flow in one fragment container. On a fresh start it shows
 * PasswordFragment, with the intent extras as its arguments, when any of three boolean extras is
 * true or a password is already set, and ScreenFragment otherwise. The "key_go_to_unlock" extra
 * also controls how the screen exits: system back then finishes the whole task affinity instead of
 * only this activity.
 */
package com.quaranix.messenger.android.feature.settings.password

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import app.activity.DelegatingActivity
import viewbinding.viewBinding
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivitySecurityBinding
import com.quaranix.messenger.android.databinding.ViewDetailScreenToolbarBinding

class SecurityActivity : DelegatingActivity(13) {

    private val viewModel by viewModels<SecurityViewModel>()

    private val binding by viewBinding(ActivitySecurityBinding::bind)
    private val toolbarBinding by viewBinding(ViewDetailScreenToolbarBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the current fragment, so replacing it again
        // would lose its state.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            // The first true branch wins, though every password branch builds the fragment the
            // same way.
            val fragment = when {
                bundle?.getBoolean("key_go_to_unlock", false) == true -> PasswordFragment().apply {
                    arguments = intent.extras
                }
                bundle?.getBoolean("key_set_initial_password", false) == true -> PasswordFragment().apply {
                    arguments = intent.extras
                }
                bundle?.getBoolean("key_force_unlock", false) == true -> PasswordFragment().apply {
                    arguments = intent.extras
                }
                viewModel.isPasswordSet() -> PasswordFragment().apply {
                    arguments = intent.extras
                }
                else -> ScreenFragment()
            }

            supportFragmentManager.commit {
                replace(R.id.security_fragment_container, fragment)
            }
        }

        // Clears the default toolbar title so that only the custom toolbarTitle text is shown.
        toolbarBinding.toolbar.title = null

        toolbarBinding.toolbarTitle.text = getString(R.string.settings_security)
        toolbarBinding.backButton.setOnClickListener {
            // With no extras at all, this returns false, so the toolbar back button calls
            // finishAffinity while system back only calls finish.
            if (shouldShowUpNavigation()) {
                finish()
            } else {
                finishAffinity()
            }
        }

        setSupportActionBar(toolbarBinding.toolbar)
    }

    override fun onBackPressed() {
        if (intent.extras?.getBoolean("key_go_to_unlock", false) == true) {
            finishAffinity()
        } else {
            finish()
        }
    }

    fun isBackPressEnabled(): Boolean = false

    fun shouldShowUpNavigation(): Boolean {
        val extras = intent.extras
        return extras != null && !extras.getBoolean("key_go_to_unlock", false)
    }
}
