package app.timeline.create

import timber.log.Timber
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputContentInfo
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity

class MediaInputCallback(val activity: CreateTimelineItemActivity) :
    y2.b_2,
    g.b_2<Uri?> {

    /**
     * A null Uri means the picker was cancelled; it is only logged.
     */
    override fun a(media: Uri?) {
        if (media != null) {
            activity.viewModel.setMedia(media)
        } else {
            Timber.d("No media selected")
        }
    }

    override fun f(
        inputContentInfo: vh.b_2,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        val activity = this.activity
        // Read permission is requested before the URI is handed on; any failure is logged and
        // returns false, reporting the content as not consumed.
        return try {
            ((inputContentInfo.i as vh.b_2).i as InputContentInfo).requestPermission()
            activity.viewModel.setMedia(((inputContentInfo.i as vh.b_2).i as InputContentInfo).contentUri)
            true
        } catch (t: Throwable) {
            Timber.e(t)
            false
        }
    }
}
