/*
 * Wraps a file path in a Uri, resolves it with UriParser and passes the result to the view model's
 * attachUri.
 */
package app.comments

import android.net.Uri
import timber.log.Timber
import files.UriParser
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import java.io.File

// body of a suspend CoroutineScope.() -> Unit
internal suspend fun attachFile(uri: String, self: SubCommentsFragment) {
    try {
        val fileUri = Uri.fromFile(File(uri))
        self.viewModel.attachUri(UriParser.resolve(self.requireContext(), fileUri))
    } catch (e: Exception) {
        Timber.d("Uri could not be parsed")
    }
}
