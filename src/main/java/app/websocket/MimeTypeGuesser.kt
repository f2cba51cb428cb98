/*
 * Finds a MIME type for a file URI. A content URI asks its provider first; otherwise the file
 * extension is looked up through Android's MimeTypeMap. The reverse lookup gives an extension for
 * a MIME type.
 */
package app.websocket

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

/**
 * Works out a file's MIME type from its URI, and a file extension from a MIME type.
 */
class MimeTypeGuesser(private val context: Context) {

    /**
     * A content URI's type as its provider reports it, else the type of the URI's or URL's file
     * extension; "application/octet-stream" when neither is known.
     */
    fun getMimetype(uri: String): String {
        val parsed = Uri.parse(uri)
        if (parsed.scheme == ContentResolver.SCHEME_CONTENT) {
            // A provider that returns null falls through to the extension lookup.
            context.contentResolver.getType(parsed)?.let { return it }
        }
        // getFileExtensionFromUrl gives an empty string for names it cannot parse, such as ones
        // with spaces. In that case the text after the last dot is used, or nothing when there is
        // no dot.
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri).ifEmpty { uri.substringAfterLast('.', "") }
        // Lowercased because the map's keys are lowercase. For example, "MP3" becomes "mp3" before
        // the lookup.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: "application/octet-stream"
    }

    /** The usual file extension of a MIME type, "bin" when it has none. */
    fun extensionFromMimeType(mimeType: String?): String =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "bin"
}
