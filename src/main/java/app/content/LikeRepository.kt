/*
 * Keeps the like and reaction data held in the in-memory database in step with the server. Liking
 * or disliking calls the API and writes the returned count to the DAO that matches the target
 * type. loadLikeCounts fetches counts for a batch of ids and passes them on to
 * LikeableItemRepository. loadLikes fetches one page of likes and inserts them, optionally
 * clearing that target's stored likes first. The feature check runs on every call and picks the
 * reactions endpoints or the plain likes endpoints.
 */
package app.content

import app.actions.FeatureAccess
import app.data.LikeQuery
import app.errors.ErrorHandler
import app.logging.Logger2
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import retrofit2.Response
import kotlin.collections.HashMap
import kotlin.coroutines.CoroutineContext

class LikeRepository(coroutineCtx: CoroutineContext,
                              private val memoryDatabase: CoyoMemoryDatabase,
                              val database: CoyoDatabase,
                              private val coyoApiInterface: CoyoApiInterface,
                              private val likeableItemRepository: LikeableItemRepository,
                              private val errorHandler: ErrorHandler,
                              private val featureManager: FeatureAccess) {
    /** The stored likes of a target, newest first, paged. */
    fun getLikes(targetId: String, targetType: String) = memoryDatabase.getMemoryCommentDao().getLikes(targetId, targetType)

    /** How many likes of a target are stored. */
    fun countLikes(targetId: String, targetType: String): Int = memoryDatabase.getMemoryCommentDao().countLikes(targetId, targetType)

    /**
     * A failed response or an empty body leaves the stored counts untouched; anything the API call
     * throws reaches the caller.
     */
    suspend fun likeItem(type: TargetTypeEnum, itemId: String, likeType: String) {
        val response =  coyoApiInterface.likeItem(type.value, itemId, likeType)
        if (response.isSuccessful) {
            response.body()?.let {
                storeLikeCount(type,itemId,it)
            }
        }
    }
    /**
     * Follows the same flow as likeItem, but calls the dislike endpoint.
     */
    suspend fun dislikeItem(type: TargetTypeEnum, itemId: String, likeType: String, additionalInfo: String? = null) {
        val response =  coyoApiInterface.dislikeItem(type.value, itemId, likeType)
        if (response.isSuccessful) {
            response.body()?.let {
                storeLikeCount(type, itemId, it)
            }
        }
    }

    /**
     * Routes by target type. Conversations and comments both go through the sync DAO's batch
     * update, wrapped in a one-entry map. Posts and timeline items share the timeline DAO, and any
     * other type stores nothing.
     */
    fun storeLikeCount(type: TargetTypeEnum, itemId: String, likeCount: LikeCountResponse) {
        when(type) {
            TargetTypeEnum.FILE -> memoryDatabase.getMemoryTranslationDao().updateLikeCount(itemId,likeCount)
            TargetTypeEnum.CONVERSATION -> memoryDatabase.getMemorySyncDao().updateLikeCounts(mutableMapOf(itemId to likeCount))
            TargetTypeEnum.POST, TargetTypeEnum.TIMELINE_ITEM -> memoryDatabase.getMemoryTimelineDao().updateLikeCount(itemId,likeCount)
            TargetTypeEnum.COMMENT -> memoryDatabase.getMemorySyncDao().updateLikeCounts(mutableMapOf(itemId to likeCount))
            TargetTypeEnum.MESSAGE -> memoryDatabase.getMemoryMessageDao().setLikeCount(itemId,likeCount)
            else -> Unit
        }
    }
    /**
     * Only the keys of baseIds are sent. Each returned count is stored under the value that
     * baseIds maps its key to. For example, with "a" mapped to "b", the count for "a" is stored
     * under "b". The raw response is returned whether or not it succeeded.
     */
    suspend fun loadLikeCounts(type: TargetTypeEnum, appId: String, baseIds: HashMap<String, String>) : Response<Map<String, LikeCountResponse>> {
        val likeCounts =  if (featureManager.isSocialReactionsEnabled()) {
            coyoApiInterface.getReactions(type.value, appId, baseIds.keys.toList())
        } else {
            coyoApiInterface.getLikes(type.value, appId, baseIds.keys.toList())
        }
        if (likeCounts.isSuccessful) {
            likeCounts.body()?.keys?.forEach {
                likeCounts.body()?.get(it)?.let { likeCount ->
                    likeableItemRepository.updateLikeCount(baseIds[it] ?: "",likeCount)
                }
            }
        }
        return likeCounts
    }


    /**
     * The page number is passed through unchanged. The reactions request fixes the page size at
     * 20, while the likes request sets none. Returns the response for any HTTP outcome, or null
     * after an exception has gone to errorHandler.
     */
    suspend fun loadLikes(clearData: Boolean, query: LikeQuery, page: Int): Response<*>? {
        try {
            // The delete runs before the request, so if the request fails or throws, the target's
            // stored likes stay deleted.
            if (clearData) {
                memoryDatabase.getMemoryCommentDao().deleteByTarget(query.targetId,query.targetType)
            }
            val likeResponse = if (featureManager.isSocialReactionsEnabled()) {
                coyoApiInterface.getReactions(targetType = query.targetType,
                    targetId = query.targetId,
                    pageSize = 20,
                    page = page,
                    sort =   "created,DESC")

            } else {

                coyoApiInterface.getLikes(targetType = query.targetType,
                    targetId = query.targetId,
                    page = page,
                    sort = "created,DESC")
            }
            // Returns an unsuccessful response without storing anything.
            if (likeResponse.isSuccessful) {
                val likes = likeResponse.body()?.content?.map {
                    it.toLike(query.targetId,query.targetType)
                }
                Logger2.log("Received likes: ${likes?.map { it.toString() }}")
                likes?.let {
                    memoryDatabase.getMemoryCommentDao().insertListReturning(likes.toMutableList())
                }
            }
            return likeResponse
        } catch (ex: Exception) {
            errorHandler.handle(ex)
        }
        return null
    }
}
