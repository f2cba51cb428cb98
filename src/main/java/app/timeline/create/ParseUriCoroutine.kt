/*
 * Resolves a file path to media through UriParser and stores it in the view model. Any exception
 * is logged rather than thrown.
 */
package app.timeline.create

import android.net.Uri
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import java.io.File
import timber.log.Timber
import files.UriParser

suspend fun CreateTimelineItemActivity.parseUri(filePath: String) {
    try {
        val uri = Uri.fromFile(File(filePath))
        viewModel.setMedia(UriParser.resolve(this, uri))
    } catch (ex: Exception) {
        Timber.d("Uri could not be parsed")
        Timber.e(ex)
    }
}
