/*
 * Holds the views of the chat screen layout: the toolbar with its title, subtitle and search
 * button, the message list with its scroll-to-bottom button, the reply preview, the quick-reply
 * list, the chat box and the loading indicator. bind looks up each view by id in an already
 * inflated root, and inflate creates the root first and then calls bind.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.channel.ReplyingToMessageView
import com.quaranix.messenger.android.views.ChatBoxView

/** Binding of res/layout/activity_chat.xml: the chat screen. */
class ActivityChatBinding(
    val root: View,
    val toolbar: Toolbar,
    val channelToolbarTitle: TextView,
    val channelToolbarSubtitle: TextView,
    val localSearchButton: ImageButton,
    val chatRecyclerView: RecyclerView,
    val scrollToBottomButton: ImageButton,
    val replyingToView: ReplyingToMessageView,
    val inputQuickReplies: RecyclerView,
    val chatBox: ChatBoxView,
    val loadingIndicator: ProgressBar,
) {
    /**
     * requireViewById throws when an id is missing, so a layout without one of these views fails
     * here rather than later.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityChatBinding(
            view, view.requireViewById(R.id.toolbar), view.requireViewById(R.id.channel_toolbar_title),
            view.requireViewById(R.id.channel_toolbar_subtitle), view.requireViewById(R.id.local_search_button),
            view.requireViewById(R.id.chat_recycler_view), view.requireViewById(R.id.scroll_to_bottom_button),
            view.requireViewById(R.id.replying_to_view), view.requireViewById(R.id.input_quick_replies),
            view.requireViewById(R.id.chat_box), view.requireViewById(R.id.loading_indicator),
        )

        /**
         * The layout is inflated without a parent, so it is not attached anywhere and its root
         * gets no layout params until it is given a parent, for example as the activity's content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChatBinding = bind(inflater.inflate(R.layout.activity_chat, null, false))
    }
}
