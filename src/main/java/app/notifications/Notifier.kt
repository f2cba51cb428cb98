/*
 * Clears every notification this app has posted, whatever its id or tag.
 */
package app.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Removes the notifications the app shows. */
class Notifier(private val context: Context) {

    fun cancelAll() {
        NotificationManagerCompat.from(context).cancelAll()
    }
}
