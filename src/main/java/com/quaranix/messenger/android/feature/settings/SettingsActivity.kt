/*
 * Builds the settings screen by binding the view model into a data-binding layout and wiring each
 * row to stored preferences, view-model LiveData or a launched activity. SessionStore preferences
 * control visibility. A stored boolean hides the feedback row, and a live push flag can toggle
 * that row again later. The reminder frequency is stored as an index into `reminderFrequencies`
 * and edited through showReminderFrequencyDialog. Logout goes through `pageState`: clicking emits
 * LOGOUT, and the observer starts the logout work and restarts onboarding in a cleared task.
 */
package com.quaranix.messenger.android.feature.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.activity.DelegatingActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ActivitySettingsBinding
import com.quaranix.messenger.android.databinding.FeedbackDialogBinding
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import feedback.reminderFrequencies
import io.reactivex.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import settings.ui.ActivitySettingsBindFunction
import settings.ui.SettingsClickListener
import settings.ui.SettingsProviderLambda
import settings.ui.SettingsSection
import settings.ui.SettingsViewModel
import app.continuation.SessionStore
import viewbinding.viewBinding

class SettingsActivity : DelegatingActivity(12) {

    @Suppress("UNCHECKED_CAST")
    val binding by viewBinding(ActivitySettingsBindFunction.INSTANCE as (View) -> ActivitySettingsBinding)

    @Suppress("UNCHECKED_CAST")
    val viewModel: SettingsViewModel by ViewModelLazy(
        SettingsViewModel::class,
        SettingsProviderLambda(this, 1) as () -> ViewModelStore,
        SettingsProviderLambda(this, 0) as () -> ViewModelProvider.Factory,
        SettingsProviderLambda(this, 2) as () -> CreationExtras,
    )
    /**
     * Must be assigned before onCreate reaches the reminder check, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPrefsStorage: SessionStore

    /**
     * Both toolbar navigation and `goBack` emissions end up here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.vm = this@SettingsActivity.viewModel
        // Lets the layout's binding expressions observe LiveData on the view model.
        binding.lifecycleOwner = this

        viewModel.mixpanelManager.track("Settings")

        viewModel.goBack.observe(this) {
            onBackPressed()
        }

        with(binding.feedbackLayout) {

            // Read once at creation; a stored true hides the feedback row.
            val notificationSettingsHidden =
                viewModel.sharedPrefsStorage.store.getBoolean("key_notification_settings", false).get()
            root.visibility = if (notificationSettingsHidden) View.GONE else View.VISIBLE

            // Emits the push flag on the view model's main-thread scheduler. LATEST keeps only the
            // newest value if the observer lags.
            val pushActivated = viewModel.sharedPrefsStorage.store
                .getBoolean("system_wide_push_activated", false)
                .asObservable()
                .observeOn(viewModel.mainThreadScheduler)
                .toFlowable(BackpressureStrategy.LATEST)

            // Tied to this activity's lifecycle. Each flag emission overrides the visibility set
            // above: the row shows only while push is not activated.
            LiveDataReactiveStreams.fromPublisher(pushActivated)
                .observe(this@SettingsActivity) {
                    root.isVisible = !it
                }
        }

        // The feedback reminder is only offered on this instance and after a fixed point in time
        if (sharedPrefsStorage.domain == "core.workspace.example" && System.currentTimeMillis() >= 1571928600000L) {
            with(binding.feedbackReminderLayout) {
                title.text = getString(2131952019)
                // Defaults to 2 when nothing is stored, so the row shows `reminderFrequencies[2]`.
                // A stored value outside that list's range makes the next line throw.
                val frequency = sharedPrefsStorage.store
                    .getInteger("key_feedback_reminder_frequency", 2)
                    .get()
                frequencyText.text = getString(reminderFrequencies[frequency])
                // Labels follow the order of `reminderFrequencies`, so a dialog position maps back
                // to the same index.
                val frequencyLabels = reminderFrequencies.map { getString(it) }.toTypedArray()
                binding.feedbackReminderLayout.root.setOnClickListener {
                    // `this@with` is the reminder row's binding, passed so the dialog can update
                    // its `frequencyText`.
                    showReminderFrequencyDialog(frequencyLabels, this@with)
                }
            }
        } else {
            // Outside the condition, the row, its header and its divider are hidden together.
            binding.feedbackReminderLayout.root.visibility = View.GONE
            binding.feedbackReminderHeader.visibility = View.GONE
            binding.feedbackReminderDivider.visibility = View.GONE
        }

        // Fixed at creation from the feature manager and not re-checked later.
        binding.pushLayout.root.isVisible = viewModel.featureManager.hasNotificationsAccess()
        viewModel.pushTitle.observe(this) {
            binding.pushLayout.title.text = it
        }
        viewModel.pushSubtitle.observe(this) {
            binding.pushLayout.subtitle.text = it
        }
        // The push row opens the app's own notification settings: a push switch for each group.
        binding.pushLayout.root.setOnClickListener {
            startActivity(Intent(this@SettingsActivity, NotificationSettingsActivity::class.java))
        }

        binding.photoSettingsLayout.title.text = getString(2131952575)
        binding.photoSettingsLayout.subtitle.text = getString(2131952574)
        binding.photoSettingsLayout.root.setOnClickListener {
            startActivity(Intent(this@SettingsActivity, PhotoSettingsActivity::class.java))
        }

        binding.languageLayout.title.text = getString(2131952523)
        binding.languageLayout.subtitle.text = getString(2131952522)
        binding.languageLayout.root.setOnClickListener {
            startActivity(Intent(this@SettingsActivity, LanguageActivity::class.java))
        }

        viewModel.accountTitle.observe(this) {
            binding.accountLayout.title.text = it
        }
        viewModel.accountSubtitle.observe(this) {
            binding.accountLayout.subtitle.text = it
        }
        binding.accountLayout.root.setOnClickListener(SettingsClickListener(this, 1))

        binding.logoutLayout.title.text = getString(R.string.settings_logout_title)
        // The click only emits LOGOUT; the `pageState` observer below does the work.
        binding.logoutLayout.root.setOnClickListener { viewModel.pageState.emit(SettingsSection.LOGOUT) }
        viewModel.pageState.observe(this) { section ->
            if (section == SettingsSection.LOGOUT) {
                // The log-out work (session, databases, web data) runs off the main thread.
                viewModel.logoutUseCase().subscribeOn(Schedulers.io()).subscribe({ }, { })
                val nav = navigator
                val intent = Intent(nav.activity, OnBoardingActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes the existing activities in the task, so back
                // from onboarding cannot return here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                nav.startActivity(intent)
            }
        }
    }

    /** Lets the user pick the feedback reminder frequency; the choice is stored and shown in [reminderBinding]. */
    fun showReminderFrequencyDialog(labels: Array<String>, reminderBinding: FeedbackDialogBinding) {
        AlertDialog.Builder(this)
            .setTitle(reminderBinding.title.text)
            .setItems(labels) { di, which ->
                val activity = this
                val binding = reminderBinding
                val sharedPrefsStorage = activity.sharedPrefsStorage
                // which is the chosen list position, stored as is and reused below as an index
                // into reminderFrequencies.
                sharedPrefsStorage.store.getInteger("key_feedback_reminder_frequency", 0).set(which)
                // Picking position 1, for example, stores 1 and shows `reminderFrequencies[1]`,
                // matching what onCreate will show next time.
                binding.frequencyText.setText(activity.getString(reminderFrequencies[which]))
                di.dismiss()
            }
            .show()
    }
}
