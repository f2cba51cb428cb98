/*
 * Passes media from two sources to the activity's view model through setMedia: a URI from an
 * activity-result picker, or content that a keyboard commits into an input field. A null picker
 * result is only logged. Keyboard content returns true when it is accepted and false when any step
 * throws.
 */
package app.timeline.create

import timber.log.Timber
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputContentInfo
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity

class MediaInputCallback(val activity: CreateTimelineItemActivity) :
    InputConnectionCompat.OnCommitContentListener,
    ActivityResultCallback<Uri?> {

    override fun onActivityResult(media: Uri?) {
        if (media != null) {
            activity.viewModel.setMedia(media)
        } else {
            Timber.d("No media selected")
        }
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val activity = this.activity
        // Read permission is requested before contentUri is read, so the URI can be opened later.
        // Any Throwable, including a failed cast from unwrap(), is logged and reported as false,
        // and then setMedia is not called.
        return try {
            (inputContentInfo.unwrap() as InputContentInfo).requestPermission()
            activity.viewModel.setMedia((inputContentInfo.unwrap() as InputContentInfo).contentUri)
            true
        } catch (t: Throwable) {
            Timber.e(t)
            false
        }
    }
}
