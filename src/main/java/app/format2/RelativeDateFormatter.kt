/*
 * Labels a date as today, yesterday or tomorrow relative to the current day, and otherwise prints
 * it as a short locale date.
 */
package app.format2

import android.content.res.Resources
import com.quaranix.messenger.android.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class RelativeDateFormatter(
    private val resources: Resources
) {
    fun format(date: DateTime): String {
        // Joda DateTime equality compares millis and chronology, including time zone. So the input
        // must be at start of day in the same zone. For example, today at 10:00 falls through to
        // the short date format.
        val dateTime = DateTime().withTimeAtStartOfDay()
        return when {
            dateTime == date -> {
                resources.getString(R.string.post_today_label)
            }

            dateTime.minusDays(1) == date -> {
                resources.getString(R.string.post_yesterday_label)
            }

            dateTime.plusDays(1) == date -> {
                resources.getString(R.string.post_tomorrow_label)
            }

            else -> {
                DateTimeFormat.shortDate().print(date)
            }
        }
    }
}
