/*
 * Routes three kinds of callback through one Function2 object, chosen by kind. Kinds 0 and 1 run
 * the activity's screen content inside Compose, and any other kind applies a notification setting
 * change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambda

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.form.viewmodel.updateNotificationSetting
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import kotlinx.coroutines.flow.update
import resource.GroupSettingsStateDefault

class NotificationSettingsCallback(
  private val activity: NotificationSettingsActivity,
  private val kind: Int = 1,
) : Function2<Any?, Any?, Unit> {
  // The activity's content as the compiled form of a composable lambda: (composer, changed flags).
  @Suppress("UNCHECKED_CAST")
  private val content = (@Composable { activity.ScreenContent() } as Any) as (Composer, Int) -> Unit

  override fun invoke(
    p1: Any?,
    p2: Any?,
  ) {
    when (kind) {
      0 -> {
        val composer = p1 as Composer
        val changed = p2 as Int
        // Skips the content when its inputs did not change
        if ((changed and 3) != 2 || !composer.skipping) {
          content(composer, 0)
        } else {
          // Reached only when the low two bits of changed equal 2 and the composer is skipping;
          // for example, changed = 6 gives 6 and 3 = 2.
          composer.skipToGroupEnd()
        }
      }
      1 -> {
        val composer = p1 as Composer
        // Ignores p2 and always runs the content, with flags derived from 1.
        content(composer, updateChangedFlags(1))
      }
      else -> {
        // Here p1 must be a String and p2 a Boolean, or the casts throw.
        val groupName = p1 as String
        val isEnabled = p2 as Boolean

        val settingsVm = activity.settingsViewModel
        settingsVm._updateState.update { GroupSettingsStateDefault }
        settingsVm.updateNotificationSetting(
          settingKey = groupName,
          enabled = isEnabled,
        )
      }
    }
  }
}
