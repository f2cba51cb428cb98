/*
 * Hosts the Compose share screen, and its whole content is ShareItemScreen fed with the view
 * model. That view model comes from the activity's view-model store, so the same instance survives
 * configuration changes such as rotation.
 */
package com.quaranix.messenger.android.feature.home.timeline.shareitem

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.activity.DelegatingActivity as BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import features.FeatureFlags
import javax.inject.Inject
import shareitem.ShareItemScreen
import shareitem.ShareItemViewModel
import ui.ScreenHelper

@AndroidEntryPoint
class ShareItemActivity : BaseActivity(0) {

    @Inject
    lateinit var screenHelper: ScreenHelper

    lateinit var featureFlags: FeatureFlags

    val viewModel: ShareItemViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ShareItemScreen(viewModel)
        }
    }

}
