/*
 * Builds its list in code rather than from a layout: a vertical LinearLayout of text rows inside a
 * ScrollView, so a long list scrolls on small screens. The host activity must be a ChatScreen,
 * because both the permission source and the navigator are read through that cast. Access is
 * checked once per view creation, so a changed permission shows only when the view is rebuilt.
 */
package app.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import app.actions.Navigator
import app.base.ChatScreen
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity
import com.quaranix.messenger.android.feature.home.menunavigations.about.AboutActivity
import com.quaranix.messenger.android.feature.home.notifications.NotificationsActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import login.BaseFragment

/**
 * The home screen's "more" tab: one row for each screen that has no tab of its own, each row
 * opening its screen; rows the user's permissions leave out are not shown.
 */
class MenuNavigationsFragment : BaseFragment(0) {

    /** The host screen's navigator. */
    fun navigator(): Navigator = (requireActivity() as ChatScreen).navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val featureAccess = (requireActivity() as ChatScreen).preferencesStore
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Rows appear in a fixed order: notifications (if allowed), communities, bookmarks (if
        // enabled), settings, about.
        if (featureAccess.hasNotificationsAccess()) {
            rows.addView(row(inflater, R.string.notification_tab_title, NotificationsActivity::class.java))
        }
        rows.addView(row(inflater, R.string.communities, CommunitiesListActivity::class.java))
        if (featureAccess.isBookmarkEnabled()) {
            rows.addView(row(inflater, R.string.title_bookmarks, SavedBookmarkActivity::class.java))
        }
        rows.addView(row(inflater, R.string.settings_title, SettingsActivity::class.java))
        rows.addView(row(inflater, R.string.about_title, AboutActivity::class.java))
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    private fun row(inflater: LayoutInflater, @StringRes title: Int, screen: Class<out Activity>): TextView {
        // Turns 16 dp into pixels for this screen's density, for example 32 px at density 2.0; the
        // same value pads all four sides.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, resources.displayMetrics).toInt()
        return TextView(inflater.context).apply {
            setText(title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            setPadding(padding, padding, padding, padding)
            // The navigator is looked up through the activity at tap time, and the explicit intent
            // names the screen's class.
            setOnClickListener { navigator().startActivity(Intent(requireContext(), screen)) }
        }
    }
}
