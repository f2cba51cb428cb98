/*
 * Shows the likes of one target named by saved-state arguments as a paged list of 20 per page,
 * read from the repository's local query and wrapped in LikeUIItem. A boundary callback gets this
 * view model, and a reactions load is launched at construction. Coroutines run in the injected
 * context plus a Job the view model owns.
 */
package app.likes

import androidx.lifecycle.SavedStateHandle
import androidx.paging.LivePagedListBuilder
import app.actions.BaseViewModel
import app.actions.FeatureAccess
import app.content.LikeRepository
import app.content.TranslationsRepository
import app.data.LikeQuery as LikeKey
import com.quaranix.messenger.android.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LikesViewModel(
    private val coroutineCtx: CoroutineContext,
    internal val repository: LikeRepository,
    featureManager: FeatureAccess,
    translationsRepository: TranslationsRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(translationsRepository), CoroutineScope {

    private val job: CompletableJob = Job()

    /**
     * Each read adds the same job, so every coroutine launched here becomes its child.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + job

    /**
     * A missing argument becomes "", which makes refreshLikes skip server loads because it
     * requires non-blank ids.
     */
    internal val targetId: String = savedStateHandle.get<String>("key_id") ?: ""
    internal val targetType: String = savedStateHandle.get<String>("key_type") ?: ""
    internal val likeKey = LikeKey(targetId, targetType)

    // Likes of the target from the local table, newest first, 20 per page
    val userLikes = LivePagedListBuilder(
        repository.getLikes(targetId, targetType).map { LikeUIItem(it) },
        20,
    ).setBoundaryCallback(LikesBoundaryCallback(this)).build()

    init {
        // Runs after userLikes is built, since initializers execute in declaration order.
        launch { loadReactionsCoroutine(this@LikesViewModel) }
    }

    val title = getString(R.string.gdpr_consent)

    /** What the list shows when the sender of a like can't be opened. */
    val errorMessage = getString(R.string.error_processing_request)

}
