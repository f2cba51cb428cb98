package app.feed

import app.camera.WebUrlResolver
import app.data.TimelineItem
import app.data.request.CreateTimelinePostRequest
import app.network.ApiResponse
import com.quaranix.messenger.android.io.model.send.TimelineMessageData
import app.mapper.toEntity
import app.model.response.ContactResponse
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.FeaturedPostResponse
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.StoryStandAloneResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import okhttp3.OkHttpClient
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Repository class for Feed
 */
class FeedRepository(
	imageUrlFormatter: WebUrlResolver,
	coroutineCtx: CoroutineContext,
	okHttpClient: OkHttpClient,
	private val coyoApiInterface: CoyoApiInterface,
) {

	suspend fun fetchSender(senderId: String): SenderItemResponse? {
		val response = coyoApiInterface.getSenderById(id = senderId, fields = "manage,createFile")
		return if (response.isSuccessful) response.body() else null
	}

	suspend fun fetchStory(senderId: String, timelineId: String, itemId: String): StoryStandAloneResponse? {
		val response = coyoApiInterface.fetchStoryStandAlone(senderId = senderId, timelineId = timelineId, itemId = itemId)
		return if (response.isSuccessful) response.body() else null
	}

	/**
	 *
	 * Fetch featured posts from API, can be filtered by the given scope and language
	 *
	 * @param scopeId scope passed on to the API
	 * @param lang language passed on to the API
	 *
	 * @return List<FeaturedPostResponse>
	 */
	suspend fun fetchFeaturedPosts(scopeId: String?, lang: String?): List<FeaturedPostResponse> {
		val response = coyoApiInterface.getFeaturedPosts(scopeId, lang)
		if (!response.isSuccessful) {
			return emptyList()
		}

		val featuredPostResponseList: List<FeaturedPostResponse>? = response.body()
		// A null body skips all enrichment and falls through to an empty list.
		featuredPostResponseList?.run {

			var contactList: List<ContactResponse>?
			// Holds the user ids of the FeaturedPostResponse
			val userIds: List<String> = filter { it.publisher.type.lowercase(Locale.ROOT) == "user" }.map { it.publisher.id }

			// Holds the page ids of the FeaturedPostResponse
			val pageIds: List<String> = filter { it.publisher.type.lowercase(Locale.ROOT) == "page" }.map { it.publisher.id }

			// Fetch the contacts of the user publishers
			if (userIds.isNotEmpty()) {
				// Ids are de-duplicated so a user who published several posts is requested once.
				// Page ids are sent as collected, repeats included.
				val responseContacts = coyoApiInterface.getContacts(userIds.distinct())
				if (!responseContacts.isSuccessful) {
					// Any failed contact lookup discards every featured post, not just the contact
					// data.
					return emptyList()
				}
				contactList = responseContacts.body()

				// Assign the ContactData per FeaturedPostResponse
				forEach { featuredPostResponse ->
					featuredPostResponse.contactResponse = contactList?.find { featuredPostResponse.publisher.id == it.id }
				}
			}

			// Fetch the pages of the page publishers
			if (pageIds.isNotEmpty()) {
				val responsePages = coyoApiInterface.getPages(pageIds)
				if (!responsePages.isSuccessful) {
					// Same rule as contacts: a failed page lookup returns an empty list for all
					// posts.
					return emptyList()
				}
				val pagesList: List<PageItemResponse>? = responsePages.body()

				forEach { featuredPostResponse ->

					val page = pagesList?.find { featuredPostResponse.publisher.id == it.id }
					featuredPostResponse.page = page?.toEntity()
				}
			}
		}

		// Return the List<FeaturedPostResponse>
		return featuredPostResponseList ?: emptyList()
	}

	/**
	 * Resolve timeline item id, will return the new itemId or NULL if request
	 * goes bad
	 */
	suspend fun resolveTimelineItemId(itemId: String): String? {
		val response = coyoApiInterface.resolveTimelineItemId(itemId)
		return if (response.isSuccessful) response.body() else null
	}

	/** The timeline item [itemId] as the server has it now, or NULL if the request goes bad. */
	suspend fun fetchItemById(itemId: String): TimelineItemResponse? {
		val response = coyoApiInterface.getTimelineItem(itemId, "like,comment,share,delete")
		return if (response.isSuccessful) response.body() else null
	}

	/** The post [itemId] as the server has it now; null without an id or if the request goes bad. */
	suspend fun observePost(itemId: String?): TimelineItemResponse? = itemId?.let { fetchItemById(it) }

	/** [item] as the server has it now. */
	suspend fun fetchItem(item: TimelineItem) = fetchItemById(item.id)

	/** [item] fetched again; with [forceReload] under its current id ([resolveTimelineItemId]), as it may have moved. */
	suspend fun refreshItem(item: TimelineItem, forceReload: Boolean) =
		fetchItemById(if (forceReload) resolveTimelineItemId(item.id) ?: item.id else item.id)

	/**
	 * Posts [message] as [authorId] to the timelines of [recipientIds] and of the [groups], with the
	 * uploaded [attachments] (their server uids).
	 */
	suspend fun postItem(message: String, authorId: String, recipientIds: List<String>, attachments: List<PostAttachment>, groups: List<String>?) =
		ApiResponse(coyoApiInterface.postTimelineItem(CreateTimelinePostRequest(authorId, TimelineMessageData(message),
			recipientIds + groups.orEmpty(), type = "post", attachments = attachments.map { it.uid })))

	/** An uploaded file of a new post: its server uid and content type. */
	data class PostAttachment(val uid: String, val type: String?)

	companion object {
		// Matches a URL up to and including its "/perm/" path segment
		val permalinkPattern = Regex("^(.*?)(/perm/)")
	}
}
