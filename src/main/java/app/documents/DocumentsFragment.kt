/*
 * Shows one folder of the documents feature as a paged list and reacts to row taps. The view model
 * takes the folder's identity from the launch extras. In onCreate the fragment observes the paged
 * file list, attaching the adapter on the first emission and submitting each later list.
 * onViewCreated links the binding to the view model and styles the root folder differently: it
 * hides the footer button, adds edge spacing and uses another background. Tapping a folder opens a
 * new activity for it; anything else shows a bottom sheet whose only option shares the item.
 */
package app.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.options.MoreOptionItem
import app.actions.ShareMoreOption
import app.ui.recycler.EdgeSpacingDecoration
import com.quaranix.messenger.android.paging.UIPagedListState as ViewState
import app.camera.ViewUtils
import app.channel2.ItemOption
import app.channel2.OptionsBottomSheet
import app.reactions2.MoreOptionsListener
import org.koin.core.context.GlobalContext
import viewbinding.viewBinding
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.apps.documents.DocumentsAppActivity
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import login.BaseFragment

class DocumentsFragment : BaseFragment(23), GroupedResultAdapter, MoreOptionsListener {

    val viewModel: DocumentsViewModel by viewModels()
    private var host: BookmarkRepository? = null
    private val binding by viewBinding(DocumentsFragmentBindFunction)
    /**
     * Built by LazyProvider on first use, so it reads isRoot and showAuthor from the view model
     * only after the saved-state arguments are in place.
     */
    private val rvAdapter by lazy {
        LazyProvider(0, this).invoke() as FileListAdapter
    }
    private val linearLayoutManager by lazy {
        // Created on first use because the provider calls requireContext(), which throws while the
        // fragment is not attached.
        LazyProvider(1, this).invoke() as SmootherScrollingLinearLayoutManager
    }
    /**
     * Takes its dependency from the global Koin container when first accessed.
     */
    private val shareLinkProvider by lazy { ShareLinkProvider(GlobalContext.get().get()) }
    private val loadingDecoration by lazy {
        EdgeSpacingDecoration(ViewUtils.dpToPx(16))
    }

    override fun onOptionRename(moreOptionItem: MoreOptionItem) {
        // Not needed here
    }

    override fun onOptionDownload(moreOptionItem: MoreOptionItem) {
        // Not needed here
    }

    override fun onOptionPreview(moreOptionItem: MoreOptionItem) {
        // Not needed here
    }

    override fun onOptionShare(moreOptionItem: MoreOptionItem) {
        // The link is only shared while the fragment still has a context; a detached fragment
        // drops it.
        shareLinkProvider.getShareLink(moreOptionItem as ShareMoreOption).let { s ->
            context?.let {
                ViewUtils.share(it, s)
            }
        }
    }

    override fun onFileClicked(details: FileDetails, tag: Int) {
        // A folder's row opens that folder in its own screen (back returns to the folder above); a
        // file's row and every action button offer the item's options.
        if (tag == 0 && details.folder == true) {
            // These extras use the same keys that DocumentsViewModel reads from its saved state,
            // so the new screen starts at this folder, is marked non-root and keeps the current
            // showAuthor setting.
            startActivity(Intent(requireContext(), DocumentsAppActivity::class.java).putExtras(bundleOf(
                "senderId" to details.senderId,
                "rootFolderId" to details.id,
                "documentAppFolderName" to details.name,
                "documentAppRoot" to false,
                "documentAppShowAuthor" to this@DocumentsFragment.viewModel.showAuthor,
            )))
        } else {
            val sheet = OptionsBottomSheet()
            sheet.options = listOf(
                ItemOption(R.string.documents_app_share, R.drawable.ic_share_option, clickCallback = {
                    onOptionShare(ShareMoreOption(details.id, details.senderId))
                }),
            )
            sheet.show(parentFragmentManager, OptionsBottomSheet::class.java.simpleName)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        with(binding) {
            viewModel = this@DocumentsFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            with(recyclerView) {
                this.layoutManager = linearLayoutManager
                emptyView = binding.emptyView
                progressBar = binding.progressBar
                setStateView(ViewState.LOADING)
                // Only the root screen gets the 16 dp edge spacing decoration.
                if (this@DocumentsFragment.viewModel.isRoot) {
                    addItemDecoration(loadingDecoration)
                }
            }
            footerButton.setOnClickListener {
                val target = this@DocumentsFragment
                target.requireActivity().onBackPressed()
            }
            // Below the root the footer button is shown, and it acts like the back button,
            // returning to the folder above.
            footerButton.isGone = this@DocumentsFragment.viewModel.isRoot
            containerView.setBackgroundResource(
                if (this@DocumentsFragment.viewModel.isRoot) R.color.background else R.color.white
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only when the activity implements BookmarkRepository, and it is cleared
        // again in onDestroyView.
        if (context is BookmarkRepository) {
            host = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        host = null
    }

    override fun onResume() {
        super.onResume()
        // A missing or blank folder name leaves the action bar title unchanged.
        if (!viewModel.folderName.isNullOrBlank()) {
            val hostActivity = requireActivity() as AppCompatActivity
            val actionBar = hostActivity.supportActionBar
            actionBar?.title = viewModel.folderName
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Observing files keeps its switchMap active, so the kind 0 factory runs and starts the
        // remote load of the folder's details; the emitted value itself is only cast.
        viewModel.files.observe(this, Observer { p1 ->
            p1 as FileDetails
        })
        // The adapter is attached on the first emitted list, and every list, including that first
        // one, is handed to submitList, which lets the paged adapter diff it against the current
        // one.
        viewModel.pagedFiles.observe(this, Observer { v1 ->
            val list = v1 as PagedList<DocumentItem>?
            val target = this@DocumentsFragment
            if (target.binding.recyclerView.adapter == null) {
                target.binding.recyclerView.adapter = target.rvAdapter
            }
            target.rvAdapter.submitList(list)
        })
    }
}
