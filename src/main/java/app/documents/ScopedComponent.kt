package app.documents

import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.databinding.RowDocumentFileBinding

/**
 * A row of the documents list; rows of the root folder are [decorated] as cards with margins and
 * rounded ends.
 */
class ScopedComponent(
    val binding: RowDocumentFileBinding,
    val onFileClick: GroupedResultAdapter,
    val decorated: Boolean,
    val showAuthor: Boolean,
) : RecyclerView.ViewHolder(binding.root)
