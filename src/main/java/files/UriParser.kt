/*
 * Turns a picked content uri into a file uri by looking up the file path in the media store's data
 * column. It falls back to an empty uri when no path is found.
 */
package files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Turns a picked file's uri into a file uri: a file uri as it is, a content uri by the path the media store keeps. */
object UriParser {
    fun resolve(context: Context, uri: Uri): Uri {
        // Any scheme other than content, file included, comes back unchanged.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri
        // A null cursor or no first row gives a null path; use closes the cursor either way.
        val path = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
        // Without a path the result is Uri.EMPTY, which callers must tell apart from a real file.
        return if (path != null) Uri.fromFile(java.io.File(path)) else Uri.EMPTY
    }
}
