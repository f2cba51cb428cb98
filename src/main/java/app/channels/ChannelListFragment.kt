/*
 * Base fragment of the chat list. On attach, it pulls its collaborators from the host activity's
 * generated component and builds the list view model through a factory. Once the view exists, it
 * binds the layout, attaches the subclass's adapter, feeds it the view model's paged results and
 * starts the first query. The options menu wires a search item whose text reaches the view model
 * through a delaying handler. onAttach must run before onViewCreated and onCreateOptionsMenu,
 * since both read the view model.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.PagedList
import app.base.ChatScreen
import app.content.TranslationsRepository
import app.continuation.SessionStore
import app.errors.ErrorHandler
import app.list.ListItem
import app.persistence.dao.ChannelDao
import app.scheduling.ApiScheduler
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import kotlin.coroutines.CoroutineContext
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import app.search.SearchMenuListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.FeatureAccess
import app.databinding.FragmentChannelsBinding
import app.images.ContactImageLoader
import app.actions.Navigator
import com.quaranix.messenger.android.R
import login.BaseFragment

/**
 * Base of the home screen's chat tab: binds fragment_channels and shows [listAdapter] in its list.
 * The injector sets the fields before the view is created.
 */
abstract class ChannelListFragment : BaseFragment(R.layout.fragment_channels) {
    lateinit var viewModel: ChannelListViewModel
    lateinit var imageLoader: ContactImageLoader
    lateinit var featureManager: FeatureAccess
    lateinit var navigator: Navigator
    lateinit var binding: FragmentChannelsBinding

    /** The action mode that a channel selection starts; null while nothing is selected. */
    var actionMode: ActionMode? = null

    /** Hands the search item's text to [viewModel]; its collapse resets it (SearchMenuListener case 1). */
    val searchHandler by lazy { ChannelSearchHandler(viewModel) }

    abstract fun listAdapter(): ChannelsAdapter

    /** Takes the fields from the app graph behind the host activity, as the screen's injector would. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a generated component manager whose component is ActivityComponentImpl.
        // Any other host fails here with a ClassCastException.
        val app = ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).appComponent
        imageLoader = app.contactImageLoaderProvider.get() as ContactImageLoader
        featureManager = app.featureAccess()
        // The host must also implement ChatScreen.
        navigator = (requireActivity() as ChatScreen).navigator
        // ViewModelProvider keeps the view model in the fragment's store. The initializer runs
        // only when none is stored yet, so a recreated fragment after a configuration change gets
        // the same instance.
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer {
                // The database is read once; both its pin DAO and the database itself go to the
                // view model.
                val database = app.database.get() as CoyoDatabase
                ChannelListViewModel(
                    app.jobQueue.get() as ApiScheduler,
                    app.createFileSyncRepository(),
                    database.getChannelPinDao(),
                    app.sharedPrefsStorage.get() as SessionStore,
                    app.errorHandler.get() as ErrorHandler,
                    app.channelDaoProvider.get() as ChannelDao,
                    database,
                    app.featureAccess(),
                    app.jobQueue.get() as ApiScheduler,
                    ArchTaskExecutor.getIOThreadExecutor(),
                    app.dispatcher.get() as CoroutineContext,
                    app.translationsRepository.get() as TranslationsRepository,
                )
            }
        })[ChannelListViewModel::class.java]
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = FragmentChannelsBinding.bind(view)
        binding.channelsFragmentRecyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.channelsFragmentRecyclerView.adapter = listAdapter()
        // The cast only retypes the results for the adapter, and a null list clears it. The
        // observer calls listAdapter() again, so lists reach the shown adapter only if that call
        // returns the same instance.
        @Suppress("UNCHECKED_CAST")
        viewModel.results.observe(viewLifecycleOwner) { listAdapter().submitList(it as PagedList<ListItem>?) }
        // The first query matches every channel.
        viewModel.runQuery()
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    /** The search item filters the chats by their members' names while it is expanded. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_channels, menu)
        val item = menu.findItem(R.id.channels_search)
        item.setOnActionExpandListener(SearchMenuListener(1, this))
        (item.actionView as SearchView).run {
            queryHint = viewModel.searchPlaceholder
            // searchHandler is created here on first use, after onAttach has set viewModel, which
            // its constructor takes.
            setOnQueryTextListener(searchHandler)
        }
    }
}
