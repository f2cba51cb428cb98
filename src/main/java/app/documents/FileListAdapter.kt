/*
 * Binds document items to rows in a paged recycler list. Each row shows the file's name, an icon
 * chosen from its content type and folder flag, and its author when the holder allows it. The
 * row's click listener uses tag 0 and the action button's uses tag 1, the values
 * DocumentsFragment.onFileClicked tells apart. When a holder is decorated, the row gets 16 dp side
 * margins, rounded backgrounds on the first and last entries, and white elsewhere.
 */
package app.documents

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.dispatch.ItemDiffCallback
import app.files.FileTypes
import app.icons.FileIcons
import app.camera.ViewUtils
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.RowDocumentFileBinding

class FileListAdapter(
    private val onFileClick: GroupedResultAdapter,
    private val isRoot: Boolean,
    private val showAuthor: Boolean
) : PagedListAdapter<DocumentItem, ScopedComponent>(DIFF_CALLBACK) {

    init {
        setHasStableIds(false)
    }

    /**
     * The id is the hash of the details' id. When the item or its details are null this hashes
     * null, which gives 0.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.item?.id.hashCode().toLong()

    override fun onBindViewHolder(holder: ScopedComponent, position: Int) {
        // A null item, such as a paging placeholder, or null details leaves the row showing
        // whatever it was bound to before.
        val item = getItem(position) ?: return
        val details = item.item ?: return
        val isTop = position == 0
        // With 5 rows, position 0 is the top and position 4 the bottom. A single row counts as the
        // top only, since the top case is checked first.
        val isBottom = position == itemCount - 1

        holder.binding.apply {
            title.text = details.name
            icon.setImageResource(
                FileIcons.getLargeImage(
                    FileTypes.fromContentType(details.contentType),
                    details.folder == true
                )
            )

            row.setOnClickListener(ItemClickListener(holder, details, 0))

            if (holder.decorated) {
                row.updateLayoutParams<RelativeLayout.LayoutParams> {
                    marginStart = ViewUtils.dpToPx(16)
                    marginEnd = ViewUtils.dpToPx(16)
                }
                when {
                    isTop -> row.background = root.context.getDrawable(R.drawable.top_rounded_background)
                    isBottom -> row.background = root.context.getDrawable(R.drawable.bottom_rounded_background)
                    else -> row.background = ColorDrawable(Color.WHITE)
                }
            }

            author.text = details.authorName
            // The author shows only when there is a non-null author name and the holder's
            // showAuthor flag is also set.
            author.isVisible = details.authorName != null && holder.showAuthor

            actionButton.setOnClickListener(ItemClickListener(holder, details, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScopedComponent {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowDocumentFileBinding.inflate(inflater, parent, false)
        return ScopedComponent(binding, onFileClick, isRoot, showAuthor)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = ItemDiffCallback(12) as DiffUtil.ItemCallback<DocumentItem>
    }
}
