/*
 * Saves downloaded bodies as files and opens saved zip archives.
 */
package ioutils

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody

/**
 * File helpers of the contact sync: stores a downloaded body under a name in a directory and opens
 * a stored archive.
 */
class IoUtils {
    /** Writes the body to dir/name, replacing an older file; a null body writes nothing. */
    fun saveFile(name: String, dir: String, body: ResponseBody?): File? {
        if (body == null) return null
        // Missing directories are created, and an existing file is overwritten because
        // outputStream truncates it.
        File(dir).mkdirs()
        val file = File(dir, name)
        // use closes both streams, even when the copy throws.
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    /** [saveFile] under the name the alternative contact download uses. */
    fun record(name: String, dir: String, body: ResponseBody?): File? = saveFile(name, dir, body)

    /**
     * The caller must close the returned stream, which also closes the file stream under it.
     */
    fun openZipStream(path: String): ZipInputStream = ZipInputStream(FileInputStream(path))
}
