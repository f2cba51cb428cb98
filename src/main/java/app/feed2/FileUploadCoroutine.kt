/*
 * Coroutine body that turns a local file path into a file uri, resolves it through UriParser with
 * the comments fragment's context, and passes the result to that fragment's view model. Any
 * exception along the way is logged at debug level and swallowed, so nothing is attached.
 */
package app.feed2

import android.net.Uri
import files.UriParser
import timber.log.Timber
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Resolves the file at [path] and passes the resulting uri to the comments view model. */
class FileUploadCoroutine(
    val path: String,
    val commentsFragment: CommentsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val fragment = commentsFragment
        try {
            val photoFile = File(path)
            val uri = Uri.fromFile(photoFile)
            val viewModel = fragment.viewModel
            // requireContext throws while the fragment is detached, which also lands in the catch
            // below.
            val context = fragment.requireContext()
            val resolvedUri = UriParser.resolve(context, uri)
            viewModel.attachUri(resolvedUri)
        } catch (e: Exception) {
            Timber.d("Uri could not be parsed")
        }
    }
}
