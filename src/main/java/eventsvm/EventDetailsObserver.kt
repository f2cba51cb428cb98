/*
 * Turns the view model's LiveData values into screen updates. EventDetailsObserver is a function
 * object whose kind decides what a value means: either the load flag, or an event that it writes
 * into the binding. AttendClickListener disables its button and asks the view model for the new
 * status. The event the view model then sets passes through the observer again, and the observer
 * restyles the button. EventDetailsHost gives screens a default ScreenDelegate that holds them
 * through a weak reference.
 */
package eventsvm

import android.text.format.DateUtils
import android.view.View
import androidx.core.view.isGone
import androidx.appcompat.widget.AppCompatButton
import app.screen.ScreenDelegate
import app.data.Attachment
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.EventStatus
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import java.util.Formatter

/** The screen that shows one event, with its attend button. */
interface EventDetailsHost {
    /** The screen's delegate, made as the screens make theirs (see ScreenDelegate). */
    fun getScreenDelegate(): ScreenDelegate = ScreenDelegate(WeakReference(this))
}

/**
 * The event details screen's observers: kind 0 takes whether the load worked (a failed load closes
 * the screen), any other kind shows the event (its title; its start to its end in its time zone, without
 * times for a full day; its place, host and description where it has them) and styles its attend button.
 */
class EventDetailsObserver(private val activity: EventDetailsActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            // Only an explicit false closes the screen; true or null leave it open.
            if (value == false) activity.finish()
            return Unit
        }
        // Every other kind expects an Attachment; any other value throws a ClassCastException.
        val event = value as Attachment
        with(activity) {
            binding.eventTitle.text = event.name ?: event.displayName
            // A full-day event shows only the date and year; any other event also shows its times.
            val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or if (event.fullDay == true) 0 else DateUtils.FORMAT_SHOW_TIME
            // A new Formatter per call means no text from earlier calls is carried into this one.
            binding.eventDate.text = DateUtils.formatDateRange(this, Formatter(), DateTime(event.startDate).millis,
                DateTime(event.endDate).millis, flags, event.timezone).toString()
            binding.eventPlace.text = event.place
            // A host without a display name gives null text, which the next lines hide.
            binding.eventHost.text = event.host.displayName?.let { getString(R.string.event_hosted_by, it) }
            binding.eventDescription.text = event.description
            // Empty fields are hidden so they leave no gap; the title and date always stay
            // visible.
            listOf(binding.eventPlace, binding.eventHost, binding.eventDescription).forEach { it.isGone = it.text.isNullOrEmpty() }
            binding.attendButton.text = viewModel.statusFormatter.format(event.status)
            // Passes whether the user attends, with the declined flag set to false.
            updateAttendButton(binding.attendButton, event.status == EventStatus.ATTENDING, false, event)
        }
        return Unit
    }
}

/**
 * The attend button: attending withdraws the answer (back to PENDING), otherwise the user attends.
 * The button stays disabled until the server's answer restyles it.
 */
class AttendClickListener(
    private val accepted: Boolean,
    private val event: Attachment,
    private val declined: Boolean,
    private val activity: EventDetailsActivity,
    private val button: AppCompatButton,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Disabling the button first keeps repeat taps from sending a second request before the
        // answer arrives.
        button.isEnabled = false
        activity.viewModel.setStatus(event, if (accepted) EventStatus.PENDING else EventStatus.ATTENDING)
    }
}
