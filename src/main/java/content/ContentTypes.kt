/*
 * Hands a file name, which may be null, to FileTypes.fromFileName to get its kind.
 */
package content

import app.files.FileTypes

/** The kind of a file, told from its name. */
object ContentTypes {
    fun typeFor(fileName: String?): FileTypes = FileTypes.fromFileName(fileName)
}
