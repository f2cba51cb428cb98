/*
 * Sets a click listener, replacing any listener the view had before.
 */
package app.channel2

import android.view.View

/** Makes this view the chat's scroll-to-bottom button: a tap runs [scrollToBottom]. */
fun View.buildBottomScrollButton(scrollToBottom: () -> Unit) {
    setOnClickListener { scrollToBottom() }
}
