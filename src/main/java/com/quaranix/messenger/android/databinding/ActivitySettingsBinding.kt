/*
 * Binds the settings screen's toolbar and rows, wrapping each included row in its own nested
 * binding, and mirrors two view model labels onto the feedback row. The caller must assign vm
 * before lifecycleOwner, because the owner's setter is the only place the observers are
 * registered.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.quaranix.messenger.android.R
import settings.ui.SettingsViewModel

/** Binding of res/layout/activity_settings.xml: the toolbar and the settings rows. */
class ActivitySettingsBinding(
    val root: View,
    val toolbar: Toolbar,
    val feedbackLayout: SettingsItemBinding,
    val feedbackReminderHeader: View,
    val feedbackReminderLayout: FeedbackDialogBinding,
    val feedbackReminderDivider: View,
    val pushLayout: SettingsItemBinding,
    val photoSettingsLayout: SettingsItemBinding,
    val languageLayout: SettingsItemBinding,
    val accountLayout: SettingsItemBinding,
    val logoutLayout: SettingsItemBinding,
) {
    /**
     * Read only when lifecycleOwner is assigned; changing it afterwards does not move observers
     * that already exist.
     */
    var vm: SettingsViewModel? = null

    /** The owner whose lifecycle the shown labels of [vm] follow (the feedback row's). */
    var lifecycleOwner: LifecycleOwner? = null
        set(owner) {
            field = owner
            // Without a view model the owner is kept, but nothing is observed.
            val model = vm ?: return
            // A null owner registers nothing; each non-null assignment adds two more observers,
            // one for the title and one for the subtitle.
            owner?.let {
                model.labelTitle4.observe(it) { text -> feedbackLayout.title.text = text }
                model.labelTitle5.observe(it) { text -> feedbackLayout.subtitle.text = text }
            }
        }

    companion object {
        /**
         * Five rows share SettingsItemBinding and the reminder uses FeedbackDialogBinding; each
         * lookup throws on a missing id.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySettingsBinding(
            view, view.requireViewById(R.id.toolbar),
            SettingsItemBinding.bind(view.requireViewById(R.id.feedback_layout)),
            view.requireViewById(R.id.feedback_reminder_header),
            FeedbackDialogBinding.bind(view.requireViewById(R.id.feedback_reminder_layout)),
            view.requireViewById(R.id.feedback_reminder_divider),
            SettingsItemBinding.bind(view.requireViewById(R.id.push_layout)),
            SettingsItemBinding.bind(view.requireViewById(R.id.photo_settings_layout)),
            SettingsItemBinding.bind(view.requireViewById(R.id.language_layout)),
            SettingsItemBinding.bind(view.requireViewById(R.id.account_layout)),
            SettingsItemBinding.bind(view.requireViewById(R.id.logout_layout)),
        )

        /**
         * Root is the parent when attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.activity_settings, parent, attachToParent))
    }
}
