/*
 * Each tap passes the sender fixed at construction to the fragment's link opener.
 */
package app.feed2

import android.view.View
import app.data.BlogInfo

/** Opens the article's author (mode 0) or its page or community (mode 1). */
class NewsItemClickHandler(private val fragment: BaseMessageLoader, private val sender: BlogInfo, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.linkOpener.openSender(sender)
    }
}
