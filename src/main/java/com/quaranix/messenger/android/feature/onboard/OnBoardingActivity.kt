/*
 * Drives the onboarding flow from four LiveData streams of OnboardingViewModel, each observed in
 * onCreate with this activity as lifecycle owner. The screen state either opens the web login or
 * terms activity or puts the login fragment into the content view. The navigation target opens the
 * forced update screen or moves on to home. The loading flag shows or drops one tagged progress
 * dialog, and an error message closes that dialog and shows an alert. The view model decides the
 * order, and the activity only reacts to each emitted value.
 */
package com.quaranix.messenger.android.feature.onboard

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.quaranix.messenger.android.feature.common.EnforceAppUpdateActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.onboard.weblogin.WebLoginActivity
import com.quaranix.messenger.android.feature.terms.AcceptTermsActivity
import com.quaranix.messenger.android.databinding.ActivityOnBoardingBinding
import app.activity.DelegatingActivity as CoreActivity
import javax.inject.Inject
import login.LaunchpadState
import login.OnBoardingLoginFragment
import login.OnboardingViewModel
import login.TimelineDatabaseHolder
import app.continuation.SessionStore as SessionManager

class OnBoardingActivity : CoreActivity(1) {

    @Inject
    lateinit var sessionManager: SessionManager

    val viewModel by viewModels<OnboardingViewModel>()

    private val binding by lazy { ActivityOnBoardingBinding.inflate(layoutInflater) }

    // Onboarding is shown before any login exists
    override fun requiresLogin(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData calls these observers only while the activity is at least started and removes
        // them on destroy, so they need no manual cleanup.
        viewModel.screenState.observe(this){
            ScreenFadeOut(supportFragmentManager, it)
        }
        viewModel.dialogState.observe(this){ isVisible ->
            DiagonalFadeOut(supportFragmentManager, isVisible)
        }
        viewModel.loadingState.observe(this){ isVisible ->
            toggleLoadingUntilFinished(supportFragmentManager, isVisible)
        }
        viewModel.errorMessage.observe(this){ message ->
            ErrorState(supportFragmentManager, message)
        }
    }

    /** Shows the onboarding step [state]: the login form in this screen, the web login and the terms in their own. */
    private fun ScreenFadeOut(fragmentManager: FragmentManager, state: LaunchpadState) {
        // Every other state builds a fresh OnBoardingLoginFragment and replaces what is in
        // android.R.id.content, so a repeated emission resets the form.
        when (state) {
            LaunchpadState.WEB_LOGIN -> startActivity(Intent(this, WebLoginActivity::class.java))
            LaunchpadState.AGREE_TOU -> startActivity(Intent(this, AcceptTermsActivity::class.java))
            else -> fragmentManager.commit {
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                replace(android.R.id.content, OnBoardingLoginFragment())
            }
        }
    }

    /** Leaves onboarding for the [target] screen: the forced app update or home; NONE stays here. */
    private fun DiagonalFadeOut(fragmentManager: FragmentManager, target: TimelineDatabaseHolder) {
        when (target) {
            TimelineDatabaseHolder.APP_UPDATE -> startActivity(Intent(this, EnforceAppUpdateActivity::class.java))
            TimelineDatabaseHolder.HOME -> {
                // Runs queued fragment commits now, before home is started and this activity
                // finishes.
                fragmentManager.executePendingTransactions()
                startActivity(Intent(this, HomeActivity::class.java))
                // Finishing here keeps onboarding off the back stack; the update branch does not
                // finish, so back returns to this screen.
                finish()
            }
            else -> Unit
        }
    }

    /** Shows a progress dialog while [loading] is true and drops it when the work has finished. */
    private fun toggleLoadingUntilFinished(fragmentManager: FragmentManager, loading: Boolean) {
        // The tag lookup means repeated true values show a single dialog rather than a stack of
        // them.
        val shown = fragmentManager.findFragmentByTag(LOADING_TAG) as DialogFragment?
        if (loading && shown == null) {
            LoadingDialog().show(fragmentManager, LOADING_TAG)
        } else if (!loading) {
            shown?.dismissAllowingStateLoss()
        }
    }

    /** Shows the error text [message] (a string resource) in a dialog. */
    private fun ErrorState(fragmentManager: FragmentManager, message: Int) {
        // Drops the progress dialog first so the alert is not left underneath it.
        toggleLoadingUntilFinished(fragmentManager, false)
        AlertDialog.Builder(this).setMessage(getString(message)).setPositiveButton(android.R.string.ok, null).show()
    }

    /** The progress dialog shown while a login step runs. */
    class LoadingDialog : DialogFragment() {
        /**
         * The dialog is not cancelable, so only a false loading value can remove it.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?) =
            android.app.ProgressDialog(requireContext()).apply { isIndeterminate = true; setCancelable(false) }
    }

    private companion object {
        const val LOADING_TAG = "onboarding_loading"
    }
}
