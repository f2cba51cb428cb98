/*
 * Reads single columns of a content URI through ContentResolver, giving null for non-content URIs,
 * for missing rows or columns and for NULL values.
 */
package app.camera

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

/** Reads what a shared content URI says about its file: the display name and the size. */
class UriHelper {

    /**
     * When no display name is found, the URI's last path segment is used, such as the file name of
     * a file URI.
     */
    fun fileName(contentResolver: ContentResolver, uri: Uri): String? =
        query(contentResolver, uri, OpenableColumns.DISPLAY_NAME) { getString(it) } ?: uri.lastPathSegment

    fun fileSize(contentResolver: ContentResolver, uri: Uri): Long? =
        query(contentResolver, uri, OpenableColumns.SIZE) { getLong(it) }

    /**
     * use closes the cursor even when read throws.
     */
    private fun <T> query(contentResolver: ContentResolver, uri: Uri, column: String, read: android.database.Cursor.(Int) -> T): T? =
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) null
        else contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) cursor.read(index) else null
        }
}
