/*
 * Scrolls the chat list to its newest message after the next messages update, either when asked or
 * on a screen's first start. It also shows the scroll-to-bottom button while the list can still
 * move down.
 */
package app.channel2

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the chat at its newest message (position 0 of the reversed list) when asked to, or on
 * the first load of a fresh screen, and shows the scroll-to-bottom button while scrolled away.
 */
class ChatScrollHandler(private val activity: AbstractChatActivity) {

    var scrollOption = ScrollOption.NONE

    fun attach(viewModel: ChatViewModel, firstStart: Boolean) {
        if (firstStart) scrollOption = ScrollOption.SCROLL_TO_LAST_MESSAGE
        val list = activity.binding.chatRecyclerView
        viewModel.messages.observe(activity) {
            if (scrollOption == ScrollOption.SCROLL_TO_LAST_MESSAGE) {
                // post queues the scroll behind the work already on the main thread; the option
                // then resets so later updates leave the position alone.
                list.post { list.scrollToPosition(0) }
                scrollOption = ScrollOption.NONE
            }
        }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                activity.binding.scrollToBottomButton.visibility =
                    if (recyclerView.canScrollVertically(1)) android.view.View.VISIBLE else android.view.View.GONE
            }
        })
    }
}
