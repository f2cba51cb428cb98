/*
 * Hosts the Compose launchpad screen. Before the content is set it clears a stored animation flag,
 * and once the screen is in place it labels the view model.
 */
package com.quaranix.messenger.android.feature.launchpad

import analytics.AnalyticsHelper
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.activity.DelegatingActivity as BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import features.FeatureFlags
import javax.inject.Inject
import launchpad.LaunchpadScreen
import launchpad.LaunchpadViewModel

@AndroidEntryPoint
class LaunchpadActivity : BaseActivity(0) {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var featureFlags: FeatureFlags

    private val viewModel: LaunchpadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Writes false to the "launchpad_animation" preference on every creation, whatever value
        // was stored before, so an earlier true never carries into the next launch.
        prefsStorage.store.getBoolean("launchpad_animation", false).set(false)

        setContent {
            LaunchpadScreen(viewModel)
        }

        viewModel.labelLaunchpad("Launchpad")

    }

}
