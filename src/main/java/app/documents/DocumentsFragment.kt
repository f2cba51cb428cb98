package app.documents

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.actions.MoreOptionItem
import app.actions.ShareMoreOption
import app.ui.recycler.EdgeSpacingDecoration
import app.camera.ViewState
import app.camera.ViewUtils
import app.data.ServiceFactory
import app.reactions2.MoreOptionsListener
import app.reactions2.MultiActionClickListener
import app.timeline.create.SwitchingLambda
import viewbinding.viewBinding
import app.wiring.LambdaDispatcher
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import login.BaseFragment

/**
 * Shows one folder of the documents app; the root folder gets edge spacing and hides the footer
 * button.
 */
class DocumentsFragment : BaseFragment(23), GroupedResultAdapter, MoreOptionsListener {

    val viewModel: DocumentsViewModel by viewModels()
    /**
     * Set only when the attaching context implements BookmarkRepository, and cleared with the
     * view.
     */
    private var host: BookmarkRepository? = null
    private val binding by viewBinding(DocumentsFragmentBindFunction)
    /**
     * Lazy so the adapter is built after the view model, whose root and author flags it reads.
     */
    private val rvAdapter by lazy {
        LazyProvider(0, this).invoke() as FileListAdapter
    }
    private val linearLayoutManager by lazy {
        LazyProvider(1, this).invoke() as SmootherScrollingLinearLayoutManager
    }
    private val loadingDecoration by lazy {
        ServiceFactory(28).invoke() as EdgeSpacingDecoration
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
        // Nothing is shared once the fragment has lost its context.
        shareLinkProvider.getShareLink(moreOptionItem as ShareMoreOption).let { s ->
            context?.let {
                ViewUtils.share(it, s)
            }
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
                // The list starts in the loading state until the paged data observer switches it.
                setStateView(ViewState.LOADING)
                if (this@DocumentsFragment.viewModel.isRoot) {
                    addItemDecoration(loadingDecoration)
                }
            }
            footerButton.setOnClickListener(MultiActionClickListener(this@DocumentsFragment, 4))
            // The footer button appears only below subfolders, never at the root.
            footerButton.isGone = this@DocumentsFragment.viewModel.isRoot
            containerView.setBackgroundResource(
                if (this@DocumentsFragment.viewModel.isRoot) R.color.background else R.color.white
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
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
        // A blank folder name leaves the existing action bar title unchanged.
        if (!viewModel.folderName.isNullOrBlank()) {
            val hostActivity = requireActivity() as AppCompatActivity
            val actionBar = hostActivity.supportActionBar
            actionBar?.title = viewModel.folderName
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Observed with the fragment as owner in onCreate, so updates continue across view
        // recreation until the fragment is destroyed.
        viewModel.files.observe(this, Observer(LambdaDispatcher(24)))
        viewModel.pagedFiles.observe(this, Observer(SwitchingLambda(this, 5)))
    }
}
