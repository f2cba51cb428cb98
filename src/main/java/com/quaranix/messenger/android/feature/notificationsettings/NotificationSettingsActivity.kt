package com.quaranix.messenger.android.feature.notificationsettings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.activity.DelegatingActivity as BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import extensions.showToast
import app.lambda.LambdaDispatch
import app.lambda.NotificationSettingsCallback
import notifications.NotificationSettingsViewModel
import response.GroupSettingsState
import response.GroupSettingsStateDefault
import settings.SettingsViewModel
import theme.ScreenStyle

@AndroidEntryPoint
class NotificationSettingsActivity : BaseActivity(0) {

    private val viewModel: NotificationSettingsViewModel by viewModels()
    /**
     * The settings view model is built directly with this activity rather than through the Hilt
     * factory, and is created on first use from the main thread only.
     */
    private val settingsViewModel: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) { SettingsViewModel(this) }

    @Composable
    fun ScreenContent(){
        val state by viewModel.state.collectAsState()
        val settings = settingsViewModel.settingsState.collectAsState()
        // Any GroupSettingsState value counts as an error here and GroupSettingsStateDefault as
        // loading, so the order of these type checks decides how a state is shown.
        val error: Boolean = settings.value is GroupSettingsState
        val loading: Boolean = settings.value is GroupSettingsStateDefault
            // Runs again whenever the loading flag flips
            LaunchedEffect(loading) { settingsViewModel.fetchNotificationSettings(loading) }
            // This runs on every recomposition while the error state holds, so the toast can
            // appear more than once.
            if(error) showToast(this, "Error loading notification settings")
        ScreenStyle(false) { LambdaDispatch(
            NotificationSettingsCallback(this), state, settings.value
        ) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are initialised before setContent so the first composition already has
        // state to collect.
        viewModel.initAccount()
        settingsViewModel.initNotificationSettings()
        setContent { ScreenContent() }
    }
}
