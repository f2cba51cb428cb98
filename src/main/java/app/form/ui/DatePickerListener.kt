/*
 * Formats a date chosen in a DatePickerDialog as a month/day/year string and hands it to a
 * callback.
 */
package app.form.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Locale

class DatePickerListener(
        val onDateSelected: (date: String) -> Unit)
    : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear arrives zero-based, hence the +1, and Locale.US keeps the digits ASCII.
        onDateSelected(String.format(Locale.US, "%02d/%02d/%04d", monthOfYear + 1, dayOfMonth, year))
    }

}
