package app.reactions3

import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import app.actions.FeatureAccess
import app.camera.MixpanelManager
import app.continuation.SessionStore
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages reactions within the app. This class is responsible for adding, removing and updating reactions. It also caches the returned like counts.
 */
class ReactionManager(
    val coyoApiInterface: CoyoApiInterface,
    val sharedPrefsStorage: SessionStore,
    val dispatcher: CoroutineContext,
    val featureManager: FeatureAccess,
    val memoryDatabase: CoyoMemoryDatabase,
    val mixpanelManager: MixpanelManager
) : CoroutineScope {

    // Every access builds a new context with a fresh Job on top of the dispatcher.
    override val coroutineContext: CoroutineContext
        get() = dispatcher + Job()

    /**
     * Adds a reaction to the specified target and caches the returned like count.
     */
    suspend fun addReaction(targetType: TargetTypeEnum, reaction: String, targetId: String, userId: String) {
        val response = coyoApiInterface.postReaction(reaction, targetType.value, targetId, userId)
        // A failed response or an empty body leaves the cached count unchanged and raises no
        // error.
        if (response.isSuccessful) {
            response.body()?.let { likeCountResponse ->
                cacheLikeCount(targetType, targetId, likeCountResponse)
            }
        }
    }

    /**
     * Removes a reaction from the specified target and caches the returned like count.
     */
    suspend fun removeReaction(targetType: TargetTypeEnum, targetId: String, userId: String) {
        val response = coyoApiInterface.removeReaction(targetType.value, targetId, userId)
        if (response.isSuccessful) {
            response.body()?.let { likeCountResponse ->
                cacheLikeCount(targetType, targetId, likeCountResponse)
            }
        }
    }

    /**
     * Updates an existing reaction on the specified target and caches the returned like count.
     */
    suspend fun updateReaction(targetType: TargetTypeEnum, reaction: String, targetId: String, userId: String) {
        val response = coyoApiInterface.updateReaction(reaction, targetType.value, targetId, userId)
        if (response.isSuccessful) {
            response.body()?.let { likeCountResponse ->
                cacheLikeCount(targetType, targetId, likeCountResponse)
            }
        }
    }

    suspend fun toggleReaction(currentReaction: String?, selectedReaction: String?, targetType: TargetTypeEnum, targetId: String, userId: String) {
        // The userId parameter is shadowed here, so every call uses the stored session user and
        // the caller's value is ignored.
        val userId = sharedPrefsStorage.userId // Get the current user ID
        when {
            // A null or blank current reaction counts as no reaction, so the add path is taken
            // even when selectedReaction is null.
            currentReaction.isNullOrBlank() -> {
                // User does not have a reaction yet, so we add one
                val reaction = selectedReaction ?: "LIKE" // Default to LIKE if no specific reaction is provided
                addReaction(targetType, reaction, targetId, userId)
                // Tracking receives selectedReaction, not the defaulted value, so a default LIKE
                // is tracked as null.
                mixpanelManager.trackReaction(targetId, targetType.value, selectedReaction)
            }
            // Reaching this branch means a reaction exists, so a null selection removes it;
            // removal is not tracked.
            selectedReaction == null -> {
                removeReaction(targetType, targetId, userId)
            }
            else -> {
                updateReaction(targetType, selectedReaction, targetId, userId)
                mixpanelManager.trackReaction(targetId, targetType.value, selectedReaction)
            }
        }
    }

    fun syncReactionsIfEnabled() {
        // Nothing is launched while social reactions are disabled.
        if (!featureManager.isSocialReactionsEnabled()) return
        // coroutineContext creates a new Job on each access, so this launch is not tied to any
        // parent and cannot be cancelled through this scope.
        launch(coroutineContext) {
            syncReactions(memoryDatabase)
        }
    }

    /** Brings the reaction counts of the news held in memory up to date with the server's. */
    private suspend fun syncReactions(memoryDatabase: CoyoMemoryDatabase) {
        val news = memoryDatabase.getMemoryLikeDao()
        news.getIds().forEach { id ->
            val response = coyoApiInterface.getReactionCount(TargetTypeEnum.NEWS.value, id)
            response.body()?.takeIf { response.isSuccessful }?.let { news.updateLikeCount(id, it) }
        }
    }

    fun cacheLikeCount(targetType: TargetTypeEnum, targetId: String, likeCountResponse: LikeCountResponse) {
        when (targetType) {
            // Content and wiki counts are inserted as single-entry maps keyed by targetId; the
            // other types update an existing entry by id.
            TargetTypeEnum.COYO_CONTENT -> memoryDatabase.getMemoryTimelineDao().updateLikeCounts(mutableMapOf(targetId to likeCountResponse))
            TargetTypeEnum.WIKI_ARTICLE -> memoryDatabase.getMemoryWikiArticleDao().updateLikeCounts(mutableMapOf(targetId to likeCountResponse))
            TargetTypeEnum.NEWS -> memoryDatabase.getMemoryLikeDao().updateLikeCount(targetId, likeCountResponse)
            TargetTypeEnum.MESSAGE -> memoryDatabase.getMemoryMessageDao().updateLikeCount(targetId, likeCountResponse)
            TargetTypeEnum.TRANSLATION -> memoryDatabase.getMemoryTranslationDao().updateLikeCount(targetId, likeCountResponse)
            else -> {}
        }
    }
}
