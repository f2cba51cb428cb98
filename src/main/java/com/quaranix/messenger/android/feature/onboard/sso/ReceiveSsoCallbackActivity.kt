/*
 * Receives the SSO redirect into the app. Both onCreate and onNewIntent read the data URI of the
 * current intent and hand it to processSsoUri in a coroutine. The view model's onboarding state
 * and error message are passed to SsoCallbackObserver instances.
 */
package com.quaranix.messenger.android.feature.onboard.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.lifecycleScope
import app.activity.DelegatingActivity as BaseActivity
import com.quaranix.messenger.android.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber
import app.onboard.sso.SsoActivityProvider
import app.onboard.sso.SsoCallbackObserver
import app.onboard.sso.SsoLoginViewModel
import app.onboard.sso.processSsoUri

@AndroidEntryPoint
class ReceiveSsoCallbackActivity : BaseActivity(0) {
    /**
     * The store, factory and extras are each supplied by an SsoActivityProvider, cast to the
     * function type that ViewModelLazy expects.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel by ViewModelLazy(
        SsoLoginViewModel::class,
        SsoActivityProvider(this, 1) as () -> ViewModelStore,
        SsoActivityProvider(this, 0) as () -> ViewModelProvider.Factory,
        SsoActivityProvider(this, 2) as () -> CreationExtras,
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_callback)
        handleIntentData()
        viewModel.onboardingState.observe(this, SsoCallbackObserver(this, 0)::invoke)
        viewModel.errorMessage.observe(this, SsoCallbackObserver(this, 1)::invoke)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so handleIntentData reads the new URI rather than the one
        // that created the activity.
        setIntent(intent)
        this.handleIntentData()
    }
    private fun handleIntentData() {
        val log = Timber.Forest
        log.d("I received something here!")
        val data: Uri? = intent.data
        // Intents without a data URI are ignored.
        if (data != null) {
            // The callback URI can carry login credentials, so only the event is logged
            log.d("SSO callback received")
            // lifecycleScope cancels the processing if the activity is destroyed first.
            lifecycleScope.launch { processSsoUri(this@ReceiveSsoCallbackActivity, data) }
        }
    }
}
