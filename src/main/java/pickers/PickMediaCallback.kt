/*
 * Receives the system media picker's result and passes the picked item's address on to the comment
 * listener, which opens it as a file.
 */
package pickers

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import attachments.CommentsListener

/** Takes the photo or video picked in the system picker as a file of the comment; none picked, nothing. */
class PickMediaCallback(private val listener: CommentsListener) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        result?.let(listener::openFile)
    }
}
