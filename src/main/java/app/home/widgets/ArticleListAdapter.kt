/*
 * Supplies article rows to a RecyclerView, turning each ArticleModel into an ArticleViewHolder.
 * The list lives in a private buffer that setItems replaces wholesale before forcing a full
 * redraw. Stable ids come from each article id, so rows keep their identity across refreshes. The
 * image, label and widget-type settings are fixed at construction and handed to every holder as it
 * is created.
 */
package app.home.widgets

import app.data.ArticleModel
import app.images.ContactImageLoader
import app.actions.Navigator
import app.widget.adapter.WidgetAppType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import databinding.ArticleItemBinding

class ArticleListAdapter(
    val imageLoader: ContactImageLoader,
    val navigator: Navigator,
    val showImages: Boolean,
    val showLabel: Boolean,
    val widgetAppType: WidgetAppType,
    val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<ArticleModel>()

    init {
        // Stable ids must be enabled before the adapter is attached, so they are set in init;
        // getItemId then supplies the id for each position.
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size
    override fun getItemId(position: Int): Long {
        // The id is the article id's hash code widened to Long, so the same article gives the same
        // id after every setItems call.
        return items[position].articleId.hashCode().toLong()
    }

    /**
     * The cast holds because onCreateViewHolder builds only ArticleViewHolder, whatever the view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ArticleViewHolder).bind(items[position], lifecycleOwner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ArticleItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ArticleViewHolder(binding, imageLoader, navigator, showImages, showLabel, widgetAppType)
    }

    @Synchronized
    fun setItems(items: List<ArticleModel>?) {
        // A null list leaves the adapter empty; the notify call then clears every shown row.
        this.items.clear()
        items?.let { this.items.addAll(it) }
        notifyDataSetChanged()
    }

}
