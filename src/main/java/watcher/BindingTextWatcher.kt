/*
 * Syncs a button's enabled state with typed text; only afterTextChanged acts, and only for variant
 * 4.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher
import com.quaranix.messenger.android.databinding.ActivityReportItemBinding

/**
 * A text watcher over a screen's binding; [variant] names the field it watches. Variant 4 is the
 * report screen's reason: the report button is enabled only while a reason is typed.
 */
class BindingTextWatcher(private val binding: Any, private val variant: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only spaces or a null Editable count as blank and disable the button; for variant 4 the
        // binding must be ActivityReportItemBinding or the cast throws, and other variants do
        // nothing.
        if (variant == 4) (binding as ActivityReportItemBinding).reportItemButton.isEnabled = !s.isNullOrBlank()
    }
}
