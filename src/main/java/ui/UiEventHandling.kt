/*
 * Turns a UI event into a short toast of its message in the given context.
 */
package ui

import android.content.Context
import android.widget.Toast
import event.UiEvent

/** Shows the event's message as a short toast. */
fun UiEvent.handle(context: Context) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
