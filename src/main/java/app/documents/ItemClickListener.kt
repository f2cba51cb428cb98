/*
 * Fixes one file and one tag when made; a tap hands both to the holder's GroupedResultAdapter,
 * whichever view was tapped.
 */
package app.documents

import android.view.View
import com.quaranix.messenger.android.io.persistence.data.FileDetails

/** Hands a tap on a row of the documents list (tag 0) or on its action button (tag 1) to the holder's listener. */
class ItemClickListener(
    private val holder: ScopedComponent,
    private val details: FileDetails,
    private val tag: Int,
) : View.OnClickListener {
    override fun onClick(view: View) = holder.onFileClick.onFileClicked(details, tag)
}
