/*
 * Lets the upload list report a dismissed file to its screen as a lambda.
 */
package app.channel2

import app.data.FileUpload

/** Told when the user removes a pending upload from the list above the input box. */
fun interface DismissFileUploadListener {
    fun dismissFile(upload: FileUpload)
}
