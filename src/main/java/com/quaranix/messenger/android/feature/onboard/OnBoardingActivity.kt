package com.quaranix.messenger.android.feature.onboard

import android.os.Bundle
import androidx.activity.viewModels
import com.quaranix.messenger.android.databinding.ActivityOnBoardingBinding
import app.activity.DelegatingActivity as CoreActivity
import javax.inject.Inject
import login.OnboardingViewModel
import app.continuation.SessionStore as SessionManager

class OnBoardingActivity : CoreActivity(1) {

    @Inject
    lateinit var sessionManager: SessionManager

    val viewModel by viewModels<OnboardingViewModel>()

    /**
     * The binding is inflated lazily through bind on first access.
     */
    private val binding by lazy { ActivityOnBoardingBinding.inflate(layoutInflater) }

    // Onboarding is shown before any login exists
    override fun requiresLogin(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each emission of these LiveData streams hands the fragment manager to a transition or
        // dialog helper, tied to this activity's lifecycle.
        viewModel.screenState.observe(this){
            ScreenFadeOut(supportFragmentManager)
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

}
