/*
 * Shows the notification settings screen in Compose, using two view models: one supplies the
 * screen state and the other the settings resource. onCreate calls loadTranslations and
 * initNotificationSettings before setContent, so both run ahead of the first composition.
 * ScreenContent collects both states and asks for a fetch while the settings are still in their
 * default state. It shows a toast on error, then hands the states, the stored push flag and finish
 * to NotificationSettingsScreen.
 */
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
import app.util2.showToast
import app.lambda.NotificationSettingsScreen
import app.lambda.NotificationSettingsCallback
import app.lambda.NotificationSettingsViewModel
import app.lambda.loadTranslations
import app.form.viewmodel.fetchNotificationSettings
import app.form.viewmodel.initNotificationSettings
import org.koin.androidx.viewmodel.ext.android.getViewModel
import resource.ResourceError
import resource.GroupSettingsStateDefault
import app.form.viewmodel.NotificationSettingsViewModel as SettingsViewModel
import theme.AppTheme as ScreenStyle

@AndroidEntryPoint
class NotificationSettingsActivity : BaseActivity(0) {

    private val viewModel: NotificationSettingsViewModel by viewModels()
    /**
     * Taken from Koin rather than the viewModels() delegate. NONE skips locking, since this
     * property is only read from onCreate and from composition, which both run on the main thread.
     */
    val settingsViewModel: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<SettingsViewModel>() }

    @Composable
    fun ScreenContent(){
        val state by viewModel.state.collectAsState()
        val settings = settingsViewModel.settingsState.collectAsState()
        // A failed load counts as an error here and GroupSettingsStateDefault as loading.
        val error: Boolean = settings.value is ResourceError
        val loading: Boolean = settings.value is GroupSettingsStateDefault
            // Runs again whenever the loading flag flips
            LaunchedEffect(loading) { if (loading) settingsViewModel.fetchNotificationSettings() }
            if(error) showToast(this, "Error loading notification settings")
        val pushActivated = sessionStore.store.getBoolean("system_wide_push_activated", false).get()
        // Passing ::finish lets the screen close this activity itself.
        ScreenStyle(false) { NotificationSettingsScreen(
            NotificationSettingsCallback(this, 2), state, settings.value, pushActivated, ::finish
        ) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadTranslations()
        settingsViewModel.initNotificationSettings()
        setContent { ScreenContent() }
    }
}
