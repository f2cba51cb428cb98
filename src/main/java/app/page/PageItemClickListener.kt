/*
 * Turns a tap into a follow click for the bound page, sent to the holder's page action handler.
 * Type 0 and every other type take the same path.
 */
package app.page

import android.view.View
import app.data.PageEntity

class PageItemClickListener(
    private val holder: FilteredResultsAdapter,
    private val item: PageEntity,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(holder) {
            return when (type) {
                0 -> {
                    onActionClickPage.onFollowClicked(item)
                }
                else -> {
                    onActionClickPage.onFollowClicked(item)
                }
            }
        }
    }
}
