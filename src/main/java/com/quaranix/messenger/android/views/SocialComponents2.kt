/*
 * Inflates the social bar and forwards each button's click to the lambda registered for it. Counts
 * are kept in fields and written into the summary texts. The screen pushes state through
 * onTimelineIdSet when the item is known and through onLikesChanged and setCommentCount on
 * updates; setSubscribedState and the selected flags only change how the buttons look. The like
 * count is shown in two places, the button and the summary.
 */
package com.quaranix.messenger.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quaranix.messenger.android.databinding.ViewSocialComponentsBinding
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import databinding.FragmentCommentsBinding

/**
 * The social bar of an item: its like and comment counts, and the like, share, subscribe and
 * bookmark buttons, each reporting to the listener set for it.
 */
class SocialComponents2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val binding: ViewSocialComponentsBinding = ViewSocialComponentsBinding.inflate(LayoutInflater.from(context), this, true)

    /** Whether the item may be shared from here; false hides the share button. */
    var shareAllowed: Boolean = true
        set(value) {
            field = value
            // The setter only hides the button; setting true later leaves its visibility
            // unchanged.
            if (!value) binding.shareButton.visibility = View.GONE
        }

    /**
     * The like count is kept so that showLikes can write it into both texts. The comment count
     * mirrors what commentsSummary shows.
     */
    private var likeCount = 0
    private var commentCount = 0

    init {
        orientation = VERTICAL
    }

    fun setOnLikeClickListener(listener: () -> Unit) = binding.likeButton.setOnClickListener { listener() }

    fun setOnLikeCountListener(listener: () -> Unit) = binding.likesSummary.setOnClickListener { listener() }

    fun setOnShareClickListener(listener: () -> Unit) = binding.shareButton.setOnClickListener { listener() }

    fun setOnToggleSubscriptionClickListener(listener: () -> Unit) = binding.subscribeButton.setOnClickListener { listener() }

    fun setOnToggleBookmarkClickListener(listener: () -> Unit) = binding.bookmarkButton.setOnClickListener { listener() }

    /** Shows the item's counts; the sheet [socialComments] shows the bar only when there is something to show. */
    fun onLikesChanged(likeCount: Int, commentCount: Int, socialComments: View) {
        this.likeCount = likeCount
        setCommentCount(commentCount)
        showLikes()
        // This runs after both summaries are updated, so the description joins the new texts; for
        // example, 5 likes and 2 comments give "5 2".
        socialComments.contentDescription = binding.likesSummary.text.toString() + " " + binding.commentsSummary.text
    }

    /**
     * Shows whether the user liked and shared the item, its likes and comments; the comment input
     * shows for a signed-in user only. [onSocialAction] is the screen's reload of the item; the
     * bar's listeners already update the item in place, so the bar does not call it.
     */
    fun onTimelineIdSet(
        liked: Boolean,
        shared: Boolean,
        likes: LikeCountResponse?,
        commentCount: Int,
        commentsBinding: FragmentCommentsBinding,
        currentUserId: String,
        onSocialAction: () -> Unit,
    ) {
        binding.likeButton.isSelected = liked
        binding.shareButton.isSelected = shared
        // With no like response the count shows 0.
        likeCount = likes?.count ?: 0
        showLikes()
        setCommentCount(commentCount)
        // An empty user id is taken as no signed-in user and hides the comment input.
        commentsBinding.inputBox.visibility = if (currentUserId.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Shows whether the user gets notified about the item. */
    fun setSubscribedState(subscribed: Boolean) {
        binding.subscribeButton.isSelected = subscribed
    }

    fun setCommentCount(count: Int) {
        commentCount = count
        binding.commentsSummary.text = count.toString()
    }

    private fun showLikes() {
        binding.likeCount.text = likeCount.toString()
        binding.likesSummary.text = likeCount.toString()
    }
}
