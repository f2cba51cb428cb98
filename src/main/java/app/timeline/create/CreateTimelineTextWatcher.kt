/*
 * Watches the message text of CreateTimelineItemActivity. With type 0 it asks the view model for
 * link previews after each change. With type 1 it enables the post item only for non-blank text
 * with no pending uploads.
 */
package app.timeline.create

import android.text.Editable
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import java.util.Locale
import uiutils.TextWatcherAdapter

class CreateTimelineTextWatcher(
    val activity: CreateTimelineItemActivity,
    val type: Int,
) : TextWatcherAdapter() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (type == 1) {
            with(activity) {
                // This is the same rule as in CreateTimelineObserver, so both text edits and
                // upload changes can switch posting on or off.
                postMenuItem?.isEnabled = !s.isNullOrBlank() && !hasPendingUploads
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        if (type == 0) {
            with(activity) {
                // Text is passed as typed so URL paths and queries keep their case.
                s?.toString()?.let { viewModel.fetchLinkPreviews(it) }
            }
        }
    }
}
