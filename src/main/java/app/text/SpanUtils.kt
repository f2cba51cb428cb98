/*
 * Attaches a click handler to a piece of text inside a spannable string.
 */
package app.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

object SpanUtils {
    /**
     * Makes the first occurrence of [text] in [spannable] clickable, calling [listener] on a tap;
     * text that does not occur leaves the string as it is. Returns [spannable].
     */
    fun addClickableSpan(spannable: SpannableString, text: String, listener: View.OnClickListener): SpannableString {
        // indexOf is case-sensitive. Example: "Read the terms" with "terms" gives start 9 and a
        // span from 9 to 14.
        val start = spannable.indexOf(text)
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick(widget)
            }, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
