/*
 * The callback between the document rows' click listeners and the screen that handles the taps.
 */
package app.documents

import com.quaranix.messenger.android.io.persistence.data.FileDetails

/** Takes the taps on the rows of the documents list: tag 0 for a row, 1 for its action button. */
interface GroupedResultAdapter {
    fun onFileClicked(details: FileDetails, tag: Int)
}
