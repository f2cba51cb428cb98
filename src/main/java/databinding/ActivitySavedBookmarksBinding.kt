/*
 * Wraps an inflated bookmarks view: bind fetches the refresh layout and the list inside it by id
 * and keeps them beside the root.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/activity_saved_bookmarks.xml: the bookmark list of SavedBookmarkActivity. */
class ActivitySavedBookmarksBinding(
    val root: View,
    val swipeRefreshLayout: SwipeRefreshLayout,
    val list: RecyclerView,
) {
    /**
     * There is no inflate here; the activity supplies the view.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivitySavedBookmarksBinding(
            view, view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout), view.requireViewById<RecyclerView>(R.id.list),
        )
    }
}
