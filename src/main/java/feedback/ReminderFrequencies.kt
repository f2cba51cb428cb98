package feedback

import com.quaranix.messenger.android.R

/** The feedback reminder frequencies, by the index stored under "key_feedback_reminder_frequency". */
val reminderFrequencies: List<Int> = listOf(
    R.string.settings_feedback_reminder_never,
    R.string.settings_feedback_reminder_daily,
    R.string.settings_feedback_reminder_weekly,
    R.string.settings_feedback_reminder_monthly,
)
