/*
 * Classifies a file in two ways: fromFileName looks up the lowercased extension in a fixed table,
 * and fromContentType tests the MIME type against prefixes and substrings in order. Anything
 * unmatched is OTHER.
 */
package app.files

import java.util.Locale

/** The kind of a file, told by its name's extension or by its content type. */
enum class FileTypes {
    IMAGE, VIDEO, AUDIO, PDF, TEXT, SPREADSHEET, PRESENTATION, ARCHIVE, OTHER;

    companion object {
        private val byExtension = mapOf(
            "jpg" to IMAGE, "jpeg" to IMAGE, "png" to IMAGE, "gif" to IMAGE, "bmp" to IMAGE, "webp" to IMAGE, "heic" to IMAGE,
            "mp4" to VIDEO, "mov" to VIDEO, "avi" to VIDEO, "mkv" to VIDEO, "webm" to VIDEO, "3gp" to VIDEO,
            "mp3" to AUDIO, "m4a" to AUDIO, "aac" to AUDIO, "wav" to AUDIO, "ogg" to AUDIO, "amr" to AUDIO,
            "pdf" to PDF,
            "txt" to TEXT, "doc" to TEXT, "docx" to TEXT, "odt" to TEXT, "rtf" to TEXT, "md" to TEXT,
            "xls" to SPREADSHEET, "xlsx" to SPREADSHEET, "ods" to SPREADSHEET, "csv" to SPREADSHEET,
            "ppt" to PRESENTATION, "pptx" to PRESENTATION, "odp" to PRESENTATION, "key" to PRESENTATION,
            "zip" to ARCHIVE, "rar" to ARCHIVE, "7z" to ARCHIVE, "tar" to ARCHIVE, "gz" to ARCHIVE,
        )

        /** The kind told by the extension of [fileName]; OTHER without a known one. */
        fun fromFileName(fileName: String?): FileTypes {
            // Lowercased in Locale.US so names like "PHOTO.GIF" match under any default locale; a
            // null name or one without a dot gives an empty extension and OTHER, and
            // "backup.tar.gz" takes only "gz", giving ARCHIVE.
            val extension = fileName?.substringAfterLast('.', "")?.lowercase(Locale.US).orEmpty()
            return byExtension[extension] ?: OTHER
        }

        /** The kind told by a MIME content type such as "image/png"; OTHER for an unknown one. */
        fun fromContentType(contentType: String?): FileTypes {
            val type = contentType?.lowercase(Locale.US) ?: return OTHER
            // The first matching test wins: "application/msword" is TEXT through "word", and since
            // text/ is tested first, "text/csv" is TEXT even though a ".csv" name is SPREADSHEET.
            return when {
                type.startsWith("image/") -> IMAGE
                type.startsWith("video/") -> VIDEO
                type.startsWith("audio/") -> AUDIO
                type == "application/pdf" -> PDF
                type.startsWith("text/") || type.contains("word") || type.contains("opendocument.text") -> TEXT
                type.contains("excel") || type.contains("spreadsheet") -> SPREADSHEET
                type.contains("powerpoint") || type.contains("presentation") -> PRESENTATION
                type.contains("zip") || type.contains("compressed") || type.contains("tar") -> ARCHIVE
                else -> OTHER
            }
        }
    }
}
