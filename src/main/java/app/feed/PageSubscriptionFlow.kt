/*
 * Fetches a page, then the current user's subscription to it, stores the page with its
 * subscription flags, and finally emits the raw page response. If the page request fails, nothing
 * is stored or emitted. If the subscription request fails or returns no body, nothing is stored,
 * but the page response is still emitted.
 */
package app.feed

import app.data.PageEntity
import app.mapper.toEntity as toPageEntity
import app.network.bodyOrNull
import app.serialization.PageBuilder
import kotlinx.coroutines.flow.FlowCollector

suspend fun pageSubscriptionFlow(
    pageRepository: PageRepository,
    id: String,
    flowCollector: FlowCollector<Any?>,
    ) {
        val pageResponse = pageRepository.apiInterface.getPage(id = id, "*")
        if (!pageResponse.isSuccessful) {
            return
        }
        val pageBody = pageResponse.bodyOrNull()
        if (pageBody != null) {
            val entity = pageBody.toPageEntity()
            val subscriptionsResponse =
                pageRepository.apiInterface.getSubscriptions(userId = pageRepository.sharedPrefsStorage.userId, senderIds = listOf(entity.id))
            var response: PageEntity? = null
            if (subscriptionsResponse.isSuccessful) {
                val l = subscriptionsResponse.body()
                if (l != null) {
                    val map = l.associateBy { it.senderId }
                    // The page counts as subscribed whenever any subscription exists for its id.
                    // Auto-subscribe is set only when that subscription's own flag is true.
                    response = PageBuilder(pageBody, map[entity.id]?.let { true } == true, map[entity.id]?.autoSubscribe == true).build()
                }
            }
            response = response?.let { pageRepository.pageDao.upsertItem(it) }
        }
        flowCollector.emit(pageResponse)
    }
