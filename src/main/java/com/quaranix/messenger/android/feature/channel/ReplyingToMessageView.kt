package com.quaranix.messenger.android.feature.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.data.Message
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.ReplyingToMessageViewContentBinding

/**
 * View that shows the message being replied to, with a button to remove it.
 */
class ReplyingToMessageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * Binding for the replying to message view.
     */
    val binding: ReplyingToMessageViewContentBinding =
        ReplyingToMessageViewContentBinding.inflate(LayoutInflater.from(getContext()), this, true)

    /**
     * Click handler for the "remove replying-to message" button.
     */
    var removeReplyingToMessageClickHandler: () -> Unit = {}

    init {
        binding.replyingToMessageViewClose.setOnClickListener(this)
    }

    /**
     * The click listener is shared, so the view id decides the action; clicks from any other view
     * are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.replying_to_message_view_close -> removeReplyingToMessageClickHandler()
        }
    }

    /**
     * Sets the text in the replying-to-message hint.
     */
    fun setReplyingToText(message: String) {
        binding.replyingToMessageViewText.text = message
    }

    /** Shows the message being replied to, or hides the view when there is none. */
    fun setMessage(message: Message?) {
        visibility = if (message == null) View.GONE else View.VISIBLE
        setReplyingToText(message?.message.orEmpty())
    }
}
