/*
 * Shows likes rows in a list: each new row view inflates a LikeItemBinding and gets a
 * LikeViewHolder built with the image loader, click listener, session store and feature access,
 * and binding hands the item at a position to its holder. Rows are diffed with a shared
 * ItemDiffCallback(14). The adapter exposes the likes view model, and loadLikeCoroutine reaches
 * that model's repository through it.
 */
package app.likes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.actions.FeatureAccess
import app.camera.ListAdapterBase
import app.databinding.LikeItemBinding
import app.dispatch.ItemDiffCallback
import app.images.ContactImageLoader
import app.list.ListItem
import app.list.ListItemHolder as ListItemViewHolder
import app.page.LikeViewHolder
import app.reactions2.BookmarkListener
import app.continuation.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class LikesAdapter(
    lifecycleOwner: LifecycleOwner,
    private val imageLoader: ContactImageLoader,
    private val coroutineCtx: CoroutineContext,
    val reactionsViewModel: LikesViewModel,
    private val onClickSender: BookmarkListener,
    private val sharedPrefsStorage: SessionStore,
    private val featureManager: FeatureAccess
) : ListAdapterBase<ListItem, RecyclerView.ViewHolder>(
    DIFF_CALLBACK,
    lifecycleOwner
), CoroutineScope {
    // A new job is attached on every access.
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx + Job()

    /**
     * The cast throws for any holder that is not a ListItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ListItemViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: LikeItemBinding =
            LikeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LikeViewHolder(
            binding,
            imageLoader,
            this,
            onClickSender,
            sharedPrefsStorage,
            featureManager
        )
    }

    companion object {
        /**
         * One callback, shared by every instance of the adapter.
         */
        private val DIFF_CALLBACK = ItemDiffCallback(14)
    }
}
