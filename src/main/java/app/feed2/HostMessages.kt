/*
 * Both helpers anchor a Material Snackbar to the window's content frame and differ only in how
 * long it stays: long for errors, short for notes.
 */
package app.feed2

import android.view.View
import app.base.ChatScreen
import com.google.android.material.snackbar.Snackbar

/** Shows an error [message] over the screen's content, for a while. */
fun ChatScreen.showMessage(message: String) {
    Snackbar.make(requireViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}

/** Shows a short note over the screen's content. */
fun ChatScreen.showInfo(message: String) {
    Snackbar.make(requireViewById<View>(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
}
