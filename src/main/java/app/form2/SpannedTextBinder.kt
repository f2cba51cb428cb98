/*
 * Returns a factory that, for a given Context, builds a centred TextView showing the spanned text
 * with link spans and link colour applied. In multi-item view the text is held to three lines
 * ending in an ellipsis; otherwise it may grow without limit. A LinkTextPostAction for the view
 * and holder is queued with post, so it runs after construction rather than during it.
 */
package app.form2

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.dispatch.StringCallback
import app.ui.applyLinkSpans
import com.quaranix.messenger.android.R

/**
 * Nothing is built until the returned lambda is invoked; each call creates a new TextView.
 */
internal fun bindTextView(
  builder: SpannableStringBuilder,
  trustedEmails: List<String>,
  onLinkTapped: StringCallback,
  holder: L0.X_2,
  isMultipleItemView: Boolean
): (Context) -> TextView = { context ->
  val tv = TextView(context)
  tv.setTextAppearance(R.style.TextAppearance_Coyo_ListItem)
  tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
  tv.text = builder
  tv.applyLinkSpans(trustedEmails, onLinkTapped , tv)
  tv.setLinkTextColor(context.getColor(R.color.link))
  tv.minLines = 3
  tv.isSingleLine = false
  tv.ellipsize = when {
    // Only the capped multi-item view gets an ellipsis.
    isMultipleItemView -> TextUtils.TruncateAt.END
    else -> null
  }

  tv.maxLines = when {
    // With minLines 3, the multi-item view is exactly three lines tall; a single item has no upper
    // limit.
    !isMultipleItemView -> Int.MAX_VALUE
    else -> 3
  }
  tv.post(
    LinkTextPostAction(
      tv,
      holder
    )
  )
  tv
}
