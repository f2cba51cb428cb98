/*
 * Picks a file row's large icon from its type and its folder flag.
 */
package icons

import app.files.FileTypes
import app.icons.FileIcons

/** The icon that shows a file's kind on its row. */
object ChangeCountUtil {
    fun iconFor(type: FileTypes, isFolder: Boolean): Int = FileIcons.getLargeImage(type, isFolder)
}
