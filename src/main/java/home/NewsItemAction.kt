/*
 * Wraps opening a news item as a Runnable so that it can be run later on the home activity.
 */
package home

import app.data.NewsItem
import com.quaranix.messenger.android.feature.home.HomeActivity

/**
 * Opens a news article the home screen was started for; [kind] 1 when it came from a
 * notification, 0 when another app linked to it.
 */
class NewsItemAction(
    private val activity: HomeActivity,
    private val newsItem: NewsItem,
    private val kind: Int,
) : Runnable {

    override fun run() {
        // Any kind other than 1 counts as not coming from a notification.
        activity.navigator.openNewsItem(newsItem, fromNotification = kind == 1)
    }
}
