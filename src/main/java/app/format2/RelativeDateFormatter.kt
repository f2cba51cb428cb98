package app.format2

import android.content.res.Resources
import com.quaranix.messenger.android.R
import kotlin.jvm.internal.v_2
import org.joda.time.DateTime

class RelativeDateFormatter(
    private val resources: Resources
) {
    fun format(date: DateTime): String {
        // Today's reference point; yesterday and tomorrow are shifted one day from it.
        val dateTime = DateTime().f()!!
        return when {
            v_2.t(dateTime, date) -> {
                resources.getString(R.string.post_today_label)
            }

            v_2.t(dateTime.minusDays(1), date) -> {
                resources.getString(R.string.post_yesterday_label)
            }

            v_2.t(dateTime.plusDays(1), date) -> {
                resources.getString(R.string.post_tomorrow_label)
            }

            else -> {
                // Dates outside the three-day window fall back to a formatted date instead of a
                // label.
                org.joda.time.format.a.a(3, 4).c(date)
            }
        }
    }
}
