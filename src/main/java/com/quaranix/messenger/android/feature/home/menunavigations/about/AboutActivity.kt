/*
 * Builds the About screen from bound rows. Each row's status, text and subtitle visibility is set
 * once at creation and then kept in step by observing the view model's LiveData. The rows are the
 * app bar, a secondary and a tertiary entry, crash reporting, legal info, app version and backend
 * version. The crash switch writes to the view model when toggled and takes its starting value
 * from preferences. The toolbar's navigation button and every status tap except the crash row's
 * lead to onBackPressed, which finishes the activity.
 */
package com.quaranix.messenger.android.feature.home.menunavigations.about

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.about.AboutViewModel
import app.activity.DelegatingActivity
import viewbinding.viewBinding
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivityAboutBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutActivity : DelegatingActivity(22) {

    private val binding: ActivityAboutBinding by viewBinding(ActivityAboutBinding::bind)
    private val aboutViewModel: AboutViewModel by viewModels()

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener { onBackPressed() }

            appBar.run {
                // The app bar status starts visible only when the server version is supported and
                // terms are required system-wide; after that, the state LiveData sets it.
                status.isVisible =
                    aboutViewModel.run { featureAccess.isServerVersionSupported() && settings.isTermsRequiredSystemWide }
                text.isVisible = false
                subtitle.isVisible = false
                status.setOnClickListener {
                    onBackPressed()
                }
            }
            aboutViewModel.state.observe(this@AboutActivity) { appBar.status.isVisible = it }

            // Data binding variables: the layout's expressions read from aboutViewModel, and the
            // lifecycle owner lets bound LiveData refresh the views.
            viewModel = aboutViewModel
            lifecycleOwner = this@AboutActivity

            secondary.run {
                text.isVisible = false
                subtitle.isVisible = true
                status.setOnClickListener {
                    onBackPressed()
                }
            }
            aboutViewModel.secondaryState.observe(this@AboutActivity) { secondary.status.isVisible = it }
            tertiary.run {
                text.isVisible = false
                subtitle.isVisible = true
                status.setOnClickListener {
                    onBackPressed()
                }
            }
            aboutViewModel.tertiaryState.observe(this@AboutActivity) { tertiary.status.isVisible = it }

            // crash reporting setup
            crash.status.isVisible =
                aboutViewModel.settings.preferences.getBoolean("mobile_crash_report_active", true)
            crash.switch.apply {
                // The listener is set before isChecked. Assigning isChecked below, or a later
                // crashEnabled update, therefore fires it whenever the value differs from the
                // switch's current state, and that value is passed back to
                // setCrashReportingEnabledByUser.
                setOnCheckedChangeListener { _, value ->
                    aboutViewModel.setCrashReportingEnabledByUser(value)
                }
                isChecked =
                    aboutViewModel.settings.preferences.getBoolean(
                        "firebase_crashlytics_enabled_by_user",
                        true
                    )
            }
            aboutViewModel.crashState.observe(this@AboutActivity) { crash.status.isVisible = it }
            aboutViewModel.crashEnabled.observe(this@AboutActivity) { crash.switch.isChecked = it }

            // legal info entry
            legal.run {
                text.isVisible = true
                text.text = aboutViewModel.settings.defaultLanguage
                subtitle.isVisible = false
            }
            aboutViewModel.legalState.observe(this@AboutActivity) { legal.status.isVisible = it }

            // version info
            version.run {
                title.text = getString(R.string.app_version)

                text.isVisible = true
                // Version name and code are fixed here, giving "6.62.0 (2090884957)".
                text.text = String.format("%s (%s)", "6.62.0", 2090884957)
                subtitle.isVisible = false
            }

            //backend version
            backend.run {
                text.isVisible = true
                // If no backend version info is returned, the text is set to null and the row
                // shows no version; otherwise major 3, minor 1, patch 4 reads "3.1.4".
                text.text = aboutViewModel.settings.getBackendVersionInfo()?.run {
                    "$major.$minor.$patch"
                }
                subtitle.isVisible = false
            }
            aboutViewModel.backendState.observe(this@AboutActivity) { backend.status.isVisible = it }

            // Data Privacy Statement
            aboutViewModel.getString(R.string.overlay_link_data_privacy_statement, "")
                .observe(this@AboutActivity) { }

            aboutViewModel.analytics.trackEvent("About")
        }
    }
}
