/*
 * Creates the fragment's lazily built view parts: index 0 gives the file list adapter, and any
 * other index gives a smooth-scrolling layout manager.
 */
package app.documents

import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

class LazyProvider(
    private val index: Int,
    private val owner: DocumentsFragment
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> FileListAdapter(owner, owner.viewModel.isRoot, owner.viewModel.showAuthor)
        else -> SmootherScrollingLinearLayoutManager(owner.requireContext())
    }
}
