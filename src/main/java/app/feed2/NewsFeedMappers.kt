/*
 * Acts as a function object that dispatches on kind. Kind 0 turns a nullable news item into its
 * feed-item LiveData, and kinds 1 and 2 turn a PageResult into like-change or sender LiveData. Any
 * other kind writes the value as a String to refreshLiveData and returns Unit.
 */
package app.feed2

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.content.PageResult
import app.data.NewsItem

class NewsFeedMappers(
    private val viewModel: NewsViewModel,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> observeNews(value as NewsItem?)
            1 -> observeNewsItem(value as PageResult<*>)
            2 -> observeSender(value as PageResult<*>)
            // Kind 3 and every unknown kind do the same thing. A value that is neither null nor a
            // String throws ClassCastException here.
            3 -> {
                viewModel.refreshLiveData.value = value as String?
                Unit
            }
            else -> {
                viewModel.refreshLiveData.value = value as String?
                Unit
            }
        }
    }

    /**
     * Returns null for a null news item. Otherwise it adds the likes and comment-count flows to
     * headerLiveData with empty observers, so those flows stay active only while the header has an
     * active observer. A null targetId is queried as an empty string.
     */
    private fun observeNews(news: NewsItem?): LiveData<*>? {
        var feedItem: LiveData<*>? = null
        if (news != null) {
            val targetId = news.targetId
            val mediator = viewModel.headerLiveData
            val likes = viewModel.likesRepository.getLikes(targetId ?: "").asLiveData()
            mediator.addSource(likes) { }
            val comments = viewModel.commentsInteractor.getCount(targetId ?: "").asLiveData()
            mediator.addSource(comments) { }
            feedItem = viewModel.newsRepository.getFeedItem(
                news.id,
                targetId,
                news.senderId,
                viewModel.isLive
            ).asLiveData()
        }
        return feedItem
    }

    private fun observeNewsItem(result: PageResult<*>): LiveData<*>? {
        val news = result.value as NewsItem?
        return if (news != null) {
            // Returns null when the page result holds no news item.
            viewModel.likeCountDao.getLikesChangeAsync(news.id, viewModel.isLive)
        } else {
            null
        }
    }

    private fun observeSender(news: PageResult<*>): LiveData<*> {
        // Posts the sender from the page's news item before building the flow. If there is no
        // item, it posts null and looks the sender up with empty ids.
        viewModel.senderLiveData.postValue((news.value as NewsItem?)?.senderItem?.toSender())
        val senderId = (news.value as NewsItem?)?.senderId ?: ""
        val targetId = (news.value as NewsItem?)?.targetId ?: ""
        return viewModel.socialRepository.observeSender(senderId, targetId).asLiveData()
    }
}
