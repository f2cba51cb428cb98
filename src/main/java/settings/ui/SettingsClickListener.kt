/*
 * Handles clicks on the settings screen by a fixed action code: 0 goes back, 1 opens the security
 * screen, 2 to 4 emit a section to the view model, and any other code opens the system
 * notification settings for the app.
 */
package settings.ui

import android.content.Intent
import android.view.View
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import com.quaranix.messenger.android.feature.settings.password.SecurityActivity

/**
 * One class serves several views, and each view gets its own instance with its own action code.
 */
class SettingsClickListener(val activity: SettingsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
                0 -> {
                    activity.onBackPressed()
                }
                1 -> {
                    val navigator = activity.navigator
                    // Unlocking is forced when a lock password is already set
                    val forceUnlock = activity.sharedPrefsStorage.encryptedLockPassword.isNotEmpty()
                    val intent = Intent(navigator.context, SecurityActivity::class.java)
                    // The extra is true whenever a stored lock password exists, and false when the
                    // stored value is empty.
                    intent.putExtra("key_force_unlock", forceUnlock)
                    navigator.startActivity(intent)
                }
                // These codes only emit a section to pageState and start no activity themselves.
                2 -> activity.viewModel.pageState.emit(SettingsSection.FEEDBACK)
                3 -> activity.viewModel.pageState.emit(SettingsSection.LICENSES)
                4 -> activity.viewModel.pageState.emit(SettingsSection.CONTENT_LANGUAGE)
                else -> {
                    val navigator = activity.navigator
                    val applicationInfo = activity.applicationInfo
                    // Opens the system notification settings of the app
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    // The package is given under both the app_package key and the platform's
                    // EXTRA_APP_PACKAGE key, along with the uid, so the settings screen can find
                    // the app on different Android versions.
                    intent.putExtra("app_package", "com.example.app.android")
                    intent.putExtra("app_uid", applicationInfo.uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", "com.example.app.android")
                    navigator.context.startActivity(intent)
                }
            }
    }
}
