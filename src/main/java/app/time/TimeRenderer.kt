package app.time

import android.content.Context
import android.text.format.DateFormat
import org.joda.time.DateTime

/**
 * Renders message timestamps in the device's locale and its 12/24-hour setting.
 */
class TimeRenderer(private val context: Context) {
    /** The time of day, e.g. "14:05" or "2:05 PM". */
    fun render(date: DateTime): String = DateFormat.getTimeFormat(context).format(date.toDate())

    /** The calendar day in the locale's short date form. */
    fun formatDay(date: DateTime): String = DateFormat.getDateFormat(context).format(date.toDate())
}
