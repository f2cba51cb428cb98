/*
 * One invoke serves as many small lambdas, with classId choosing what happens to the argument. The
 * argument is cast to the type each id expects, so a wrong type throws ClassCastException. Results
 * include filtered message lists, counts, keys, pixel sizes, logging and a selection check.
 */
package app.channel2

import com.quaranix.messenger.android.feature.channel.ExpandableImageButtonLayout
import com.quaranix.messenger.android.feature.channel.ExpandableImageButtonLayout2
import logging.Logger
import model.Attachment
import model.ChannelCount
import model.ChannelMessage
import model.ChannelSelection
import model.MessageItem
import app.camera.ViewUtils

class ChannelEventHandler(
  @JvmField val classId: Int,
) : Function1<Any?, Any> {
  override fun invoke(it: Any?): Any = when(classId) {
      // Messages stay unless they are audio and their filename matches the pattern. A null MIME
      // type or filename keeps the message.
      1 -> (it as List<ChannelMessage>).filterNot { chMessage ->
        // Hide audio messages whose file name matches the attachment file name pattern
        val att = chMessage.attachment
        val mime = att.mimeType
        mime != null && ViewUtils.isAudio(mime) &&
            att.filename?.let(Attachment.FILENAME_PATTERN::matches) == true
      }
      2 -> (it as ChannelCount).count.toInt()
      3 -> (it as MessageItem).key
      4 -> Unit
      // Collapsed height is one 36dp button plus 4dp.
      5 -> ViewUtils.dpToPx(36) + ViewUtils.dpToPx(4)
      6 -> {
        val buttons = (it as ExpandableImageButtonLayout).buttons
        val buttonsHeight = ViewUtils.dpToPx(36) * buttons.size
        // The buttons plus an 8dp gap between each pair. For 3 buttons that is 3×36 + 2×8 = 124dp.
        // An empty list gives −8dp.
        ViewUtils.dpToPx(8) * (buttons.size - 1) + buttonsHeight
      }
      7 -> (it as ExpandableImageButtonLayout2).collapsedSize
      8 -> (it as ExpandableImageButtonLayout2).expandedSize
      9 -> {
        Logger.log(it as Throwable?)
        Unit
      }
      10 -> {
        Logger.log(it as Throwable?)
        Unit
      }
      11 -> Unit
      else -> (it as ChannelSelection) != ChannelSelection.empty()
    }
}
