/*
 * Maps a file type to its drawable resource id, checking the folder flag first so a folder never
 * gets a type icon.
 */
package app.icons

import app.files.FileTypes
import com.quaranix.messenger.android.R

/** The icons that show a file's kind in lists and upload previews. */
object FileIcons {
    /** The drawable for a file of [type], or the folder icon when [isFolder]. */
    fun getLargeImage(type: FileTypes, isFolder: Boolean): Int = if (isFolder) R.drawable.ic_folder else when (type) {
        // The when has no else branch, so adding a FileTypes constant fails to compile until it
        // gets an icon here.
        FileTypes.IMAGE -> R.drawable.ic_file_image
        FileTypes.VIDEO -> R.drawable.ic_file_video
        FileTypes.AUDIO -> R.drawable.ic_file_audio
        FileTypes.PDF -> R.drawable.ic_file_pdf
        FileTypes.TEXT -> R.drawable.ic_file_text
        FileTypes.SPREADSHEET -> R.drawable.ic_file_spreadsheet
        FileTypes.PRESENTATION -> R.drawable.ic_file_presentation
        FileTypes.ARCHIVE -> R.drawable.ic_file_archive
        FileTypes.OTHER -> R.drawable.ic_file_other
    }
}
