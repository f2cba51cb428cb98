package app.timeline.create

import android.net.Uri
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import java.io.File
import logging.Logger
import uriutils.UriParser

suspend fun CreateTimelineItemActivity.parseUri(filePath: String) {
    // Any failure is logged and swallowed, so the caller never sees a parse error.
    try {
        val uri = Uri.fromFile(File(filePath))
        viewModel.handleParsedUri(UriParser.parse(uri, this))
    } catch (ex: Exception) {
        Logger.message("Uri could not be parsed")
        Logger.error(ex)
    }
}
