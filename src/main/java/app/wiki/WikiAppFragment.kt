/*
 * Shows a pull-to-refresh list of wiki articles fed by the paged list in WikiViewModel2.
 * onViewCreated binds the view model to the layout, attaches the recycler view to a lazily built
 * adapter, and passes each new paged list to that adapter. A swipe invalidates the data source
 * behind the shown list, which is the paging library's signal to load a fresh list. A tapped
 * article opens through Navigator with the view model's appId and senderId.
 */
package app.wiki

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.Navigator
import app.camera.ViewUtils
import app.ui.recycler.EdgeSpacingDecoration
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.FragmentWikiAppBinding
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import viewbinding.viewBinding
import login.BaseFragment

internal class WikiAppFragment : BaseFragment(R.layout.fragment_wiki_app), OnArticleClickListener {
    private val viewModel: WikiViewModel2 by viewModels()
    private val binding by viewBinding(FragmentWikiAppBinding::bind)
    /**
     * Lazy because requireActivity and the view model need an attached fragment; the first use is
     * in onViewCreated.
     */
    private val adapter by lazy {
        WikiArticleAdapter({
            Navigator.openWikiArticle(requireActivity(), it.id, viewModel.appId, viewModel.senderId)
        }, viewModel.translationsRepository)
    }
    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }
    private val itemDecoration by lazy {
        // 16 dp is converted to pixels for the screen's density.
        EdgeSpacingDecoration(ViewUtils.dpToPx(requireContext(), 16))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.apply {
            layoutManager = this@WikiAppFragment.layoutManager
            adapter = this@WikiAppFragment.adapter
            addItemDecoration(itemDecoration)
        }
        binding.recyclerView.adapter = adapter
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and is
        // not added twice when the view is recreated.
        viewModel.pagedList.observe(
            viewLifecycleOwner,
            Observer {
                adapter.submitList(it)
            },
        )
        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(context.getColor(2131099675))
            setOnRefreshListener {
                // currentList is null until the first list arrives, and a swipe before then does
                // nothing.
                adapter.currentList?.dataSource?.invalidate()
            }
        }
    }

    override fun onArticleClick(wikiArticle: WikiArticle) {
        Navigator.openWikiArticle(requireActivity(), wikiArticle.id, viewModel.appId, viewModel.senderId)
    }
}
