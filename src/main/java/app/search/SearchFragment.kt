/*
 * Drives a global search screen. The query is typed in a SearchView inside the options menu.
 * submitSearch either saves the query to the recent-search history and starts an online search
 * through a second view model, or starts an offline search job when there is no connection.
 * Results come back through observed LiveData and a collected state flow and go into the adapters,
 * while the filter chips, suggestion chips, empty view and recent-items Compose view are shown or
 * hidden from that state. Opening a result logs an analytics event and, for some types, adds it to
 * a five-item recently-viewed list.
 */
package app.search

import adapter.ResultAdapter
import analytics.AnalyticsParams
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import login.BaseFragment
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.FragmentGlobalSearchBinding
import com.quaranix.messenger.android.feature.globalsearch.GlobalSearchActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.google.android.material.chip.Chip
import compose.RecentSearchesScreen
import core.BindingFactory
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import model.BlogResult
import model.EventResult
import model.FileResult
import model.ItemResult
import model.ItemType
import model.ResultItem
import model.ResultSection
import model.ResultType
import model.TimelinePostResult
import model.UserResult
import model.WikiResult
import app.model.response.RecentlyViewedItem
import app.form.viewmodel.GlobalSearchViewModel as OnlineSearchViewModel
import app.form.viewmodel.fetchGlobalSearch
import app.continuation.SessionStore
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import resource.GroupSettingsStateDefault
import util.fadeOut
import app.viewutils.hideKeyboard
import util.toVisibility
import viewbinding.viewBinding

/**
 * Global search screen with filter chips, suggestions and recently viewed items.
 */
class SearchFragment : BaseFragment(15), ResultClickListener, SeeAllClickListener {
    val viewModel: GlobalSearchViewModel by viewModels()
    /**
     * Resolved through Koin against this fragment's viewModelStore, so it lives as long as the
     * fragment. LazyThreadSafetyMode.NONE skips locking, so first access must stay on one thread;
     * here it is read from view callbacks and the collect block.
     */
    private val searchResultsViewModel: OnlineSearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(OnlineSearchViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope())
    }
    private val concatAdapter by lazy { ConcatAdapter() }
    /**
     * The unchecked cast passes the binder to viewBinding as a plain View-to-binding function.
     */
    @Suppress("UNCHECKED_CAST")
    val binding by viewBinding(GlobalSearchBinder2.INSTANCE as (View) -> FragmentGlobalSearchBinding)

    /**
     * Adapter of resultsList; it receives every searchResults list submitted in onViewCreated.
     */
    @Inject
    lateinit var navigator: GroupedResultAdapter

    /**
     * Receives each online search state before the view model does.
     */
    @Inject
    lateinit var formatter: FilteredResultsAdapter

    @Inject
    lateinit var adapter: ResultAdapter
    /**
     * Stays null until onCreateOptionsMenu finds the menu item, so the safe calls on it do nothing
     * before then.
     */
    var searchMenuItem: MenuItem? = null
    /**
     * Assigned only when the menu item exists; reading it earlier throws.
     */
    private lateinit var searchView: SearchView

    @Inject
    lateinit var preferences: SessionStore

    @Inject
    lateinit var bindingFactory: BindingFactory

    /**
     * Supplies the content and default language codes for online searches; blank values are sent
     * as null.
     */
    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this the system never calls onCreateOptionsMenu, and the SearchView that drives
        // every query is never created.
        setHasOptionsMenu(true)
        binding.lifecycleOwner = viewLifecycleOwner

        // Each emission rebuilds the chips in the group from the list; clearResults also empties it.
        viewModel.filterChips.observe(viewLifecycleOwner) { chips ->
            binding.filterChips.removeAllViews()
            // Each chip gets type.chipId as its view id. The ChipGroup listener below reports that
            // id back, which lets the view model map a checked chip to its type.
            chips.forEach { addFilterChip(getSearchTypeIcon(it.type), it.label, it.type, it.isChecked) }
            // An empty chip list also hides the horizontal filter row.
            setScrollViewVisible(chips.isNotEmpty())
        }
        // Fires both on user taps and on the programmatic check in selectSearchType.
        binding.filterChips.setOnCheckedChangeListener { _, checkedId -> viewModel.onFilterChecked(checkedId) }
        viewModel.searchResults.observe(viewLifecycleOwner) {
            navigator.submitList(it)
            // A non-empty list shows resultsList and switches the content background. An empty
            // list hides the list and restores the default background.
            setResultsVisible(it.isNotEmpty())
        }
        binding.searchInput.run {
            // Logged on every view creation, so returning from the back stack counts as a new
            // screen view.
            viewModel.tracker.trackScreen("Search")
            // The inline field only forwards taps to the menu's SearchView; typing happens there.
            setOnClickListener {
                searchMenuItem?.expandActionView()
            }
            hint = viewModel.strings.getString(R.string.search_field_text_hint)
        }
        // Before any search, shows either the recent-items view or the empty view, depending on
        // the stored history.
        updateEmptyState(true)
        viewModel.suggestions.observe(viewLifecycleOwner) {
            showSuggestions(it, true)
        }

        // collect the online search state while the view is at least started
        val searchState = searchResultsViewModel.searchState
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and runs again on the next
            // start. Each new run collects the flow again, so formatter and the view model resume
            // getting states after the user returns.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchState.collect { formatter.submitState(it); viewModel.onSearchState(it) }
            }
        }

        viewModel.showEmptyState.observe(viewLifecycleOwner) {
            updateEmptyState(it)
        }
        viewModel.clearEvent.observe(viewLifecycleOwner) {
            // Only true emissions reset the screen; false is ignored.
            if (it) {
                clearResults()
            }
        }

        // feed the localized filter labels into the chip list
        val model = viewModel
        // A single FilterChipList is shared by every source below, so each label callback updates
        // the same list.
        val chipList = FilterChipList()
        val chips = model.filterChips
        val strings = model.strings
        // filterChips is a mediator. Its sources are observed only while it has an active
        // observer, which the chip observer above provides. Each source passes onChipLabel a
        // different integer, with 0 through 21 each used once.
        chips.addSource(strings.translate(R.string.search_field_text_hint)) { model.onChipLabel(chipList, 14, it) }
        chips.addSource(strings.translate(2131952084)) { model.onChipLabel(chipList, 3, it) }
        chips.addSource(strings.translate(2131952481)) { model.onChipLabel(chipList, 6, it) }
        chips.addSource(strings.translate(2131952482)) { model.onChipLabel(chipList, 7, it) }
        chips.addSource(strings.translate(2131952483)) { model.onChipLabel(chipList, 8, it) }
        chips.addSource(strings.translate(2131952479)) { model.onChipLabel(chipList, 9, it) }
        chips.addSource(strings.translate(2131952599)) { model.onChipLabel(chipList, 10, it) }
        chips.addSource(strings.translate(2131952073)) { model.onChipLabel(chipList, 11, it) }
        chips.addSource(strings.translate(2131952075)) { model.onChipLabel(chipList, 12, it) }
        chips.addSource(strings.translate(2131952071)) { model.onChipLabel(chipList, 13, it) }
        chips.addSource(strings.translate(2131952072)) { model.onChipLabel(chipList, 15, it) }
        chips.addSource(strings.translate(2131952076)) { model.onChipLabel(chipList, 16, it) }
        chips.addSource(strings.translate(2131952074)) { model.onChipLabel(chipList, 17, it) }
        chips.addSource(strings.translate(2131952077)) { model.onChipLabel(chipList, 18, it) }
        chips.addSource(strings.translate(2131952070)) { model.onChipLabel(chipList, 19, it) }
        chips.addSource(strings.translate(2131952078)) { model.onChipLabel(chipList, 20, it) }
        // The only source that passes an extra argument to translate.
        chips.addSource(strings.translate(2131952082, " ")) { model.onChipLabel(chipList, 21, it) }
        chips.addSource(strings.translate(2131952079)) { model.onChipLabel(chipList, 0, it) }
        chips.addSource(strings.translate(2131952080)) { model.onChipLabel(chipList, 1, it) }
        chips.addSource(strings.translate(2131952081)) { model.onChipLabel(chipList, 2, it) }
        chips.addSource(strings.translate(2131952421)) { model.onChipLabel(chipList, 4, it) }
        chips.addSource(strings.translate(2131952420)) { model.onChipLabel(chipList, 5, it) }

        binding.resultsList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = navigator
        }

        binding.recentComposeView.run {
            setContent {
                // The Compose screen gets the fragment itself, so its callbacks can reach the
                // fragment's public methods.
                RecentSearchesScreen(this@SearchFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Only these two hosts have the app bar and toolbar this code adjusts. Any other activity
        // yields null, and the toolbar is left unchanged.
        val tabBinding = when (activity) {
            is HomeActivity -> {
                val parent = activity as HomeActivity
                parent.binding.appBarLayout.apply {
                    setExpanded(true, true)
                    // The app bar lifts according to the scroll position of the view with this id.
                    setLiftOnScrollTargetViewId(R.id.search_results)
                }
                // The floating action button is faded out only in HomeActivity;
                // GlobalSearchActivity has no such step.
                parent.binding.floatActionButton.fadeOut(200L)
                parent.toolbarBinding
            }
            is GlobalSearchActivity -> {
                val parent = activity as GlobalSearchActivity
                parent.binding.appBarLayout.apply {
                    setExpanded(true, true)
                    setLiftOnScrollTargetViewId(R.id.search_results)
                }
                (activity as GlobalSearchActivity).toolbarBinding
            }
            else -> null
        }

        tabBinding?.apply {
            homeFragmentToolbarTitle.let {
                it.text = viewModel.screenTitle
                it.contentDescription = viewModel.screenTitle
            }
            homeFragmentToolbar.contentDescription = viewModel.screenTitle
            // Shows the toolbar's search icon while this screen is started.
            searchIcon.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_view_menu, menu)
        val item = menu.findItem(2131362571)
        if (item != null) {
            searchMenuItem = item
            // The item starts hidden; resetContentLayout makes it visible.
            item.isVisible = false
            searchView = item.actionView as SearchView
            searchView.run {
                // maxWidth is a pixel cap, so a very large value lets the expanded field take the
                // full toolbar width.
                maxWidth = 10000
                setIconifiedByDefault(true)
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        submitSearch(query)
                        clearFocus()
                        // Returning true marks the query as handled, so SearchView skips its
                        // default submit action.
                        return true
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // Returning false leaves text changes to SearchView; no search runs per
                        // keystroke.
                        return false
                    }
                })
            }
            item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Collapsing the field restores the default layout. Returning true lets the
                    // collapse happen.
                    resetContentLayout()
                    return true
                }
            })
        }
    }

    /** Opens the search field of the options menu, where the query is typed. */
    fun focusSearchField() {
        searchMenuItem?.expandActionView()
    }

    /**
     * Returns the screen to its resting layout: hides HomeActivity's searchLayout and the inline
     * input, shows the menu item, resets the content background and hides the keyboard.
     */
    fun resetContentLayout() {
        if (activity is HomeActivity) {
            (activity as HomeActivity).binding.searchLayout.isVisible = false
        }

        searchMenuItem?.isVisible = true
        binding.searchInputLayout.isVisible = false
        binding.content.setBackgroundResource(2131100663)
        binding.content.hideKeyboard()
    }

    private fun addFilterChip(drawable: Drawable?, title: String, newType: ResultType, isChecked: Boolean) {
        (Chip(requireActivity(), null, R.attr.searchFilterChipStyle)).apply {
            id = newType.chipId
            setText(title)
            // A 1dp stroke in pixels, taken from the system density. For example, density 2.75
            // gives a 2.75px stroke.
            chipStrokeWidth = 1.0f * Resources.getSystem().displayMetrics.density
            chipIcon = drawable
            isCheckedIconVisible = false
            isChipIconVisible = true
            setChecked(isChecked)
            binding.filterChips.addView(this)
        }
    }

    private fun submitSearch(query: String) {
        // Each new query resets the type filter to EVERYTHING.
        viewModel.selectedSearchType.value = ResultType.EVERYTHING
        if (viewModel.connectivity.isOnline()) {
            val model = viewModel
            val store = model.sessionStore
            // keep the three latest search terms, each stored with its display order
            val searches = store.recentSearches.toMutableList()
            searches.remove(query)
            searches.add(0, query)
            val latest = searches.take(3)
            val prefs = store.store
            // A string set keeps no order, so each term's rank is stored under its own key.
            prefs.getStringSet("recent_searches", emptySet()).set(latest.toSet())
            latest.forEachIndexed { index, term ->
                prefs.getInteger("search_order_$term", 0).set(latest.size - index)
            }
            // The flow is refreshed by reading the store again, not from the local list.
            model.recentSearchesFlow.update { store.recentSearches }

            val searchModel = searchResultsViewModel
            val langCode = sharedPrefsStorage.getContentLanguage().ifBlank { null }
            val regionCode = sharedPrefsStorage.defaultLanguage.ifBlank { null }
            // The state is reset before the fetch, so collectors first see the default state and
            // then the new results.
            searchModel._searchState.update { GroupSettingsStateDefault }
            searchModel.fetchGlobalSearch(query, langCode, regionCode)
            // Returning here skips the offline branch.
            return
        }

        val model = viewModel
        // Offline, the query runs as a coroutine in the view model's scope, and its job is kept in
        // searchJob.
        model.searchJob = model.launch(model.viewModelScope.coroutineContext) { // creates a new job
            model.searchOffline(query)
        }
    }

    private fun setResultsVisible(isVisible: Boolean) {
        binding.resultsList.visibility = isVisible.toVisibility()
        // The background resource here matches the one resetContentLayout uses when there are no
        // results.
        binding.content.setBackgroundResource(if (isVisible) 2131100535 else 2131100663)
    }

    private fun getSearchTypeIcon(it: ResultType?): Drawable? {
        val context = binding.root.context
        // A null type and any unmapped type get the same icon as COMPOSE.
        val iconRes = when (it) {
            ResultType.COMPOSE -> 2131231170
            ResultType.DIRECTORY -> 2131231172
            ResultType.EVENT -> 2131231168
            ResultType.FILE -> 2131231169
            ResultType.GROUP -> 2131231173
            ResultType.USER -> 2131231167
            ResultType.WIKI_ARTICLE -> 2131231174
            ResultType.BLOG_ARTICLE -> 2131231171
            ResultType.TIMELINE_POST -> 2131231047
            else -> 2131231170
        }
        return context.getDrawable(iconRes)
    }

    override fun onResultSelected(it: ResultItem?, index: Int) {
        // A null item is ignored: no analytics, no navigation, no history.
        if (it == null) {
            return
        }
        // Pairs a tracking name with the action that opens the item. For item types not listed,
        // both are null, so nothing is logged or opened.
        val menuItem: Pair<String?, (() -> Unit)?> = when (it) {
            is BlogResult -> Pair(ResultType.BLOG_ARTICLE.trackingName(), { viewModel.openResult(it) })
            is WikiResult -> Pair(ResultType.WIKI_ARTICLE.trackingName(), { viewModel.openResult(it) })
            is FileResult -> Pair("file", { viewModel.openResult(it) })
            is ItemResult -> Pair(it.typeName, { viewModel.openResult(it) })
            is EventResult -> Pair("event", { viewModel.openResult(it) })
            is TimelinePostResult -> Pair(ResultType.TIMELINE_POST.trackingName(), { viewModel.openResult(it) })
            is UserResult -> Pair("user", { viewModel.openResult(it) })
            else -> Pair(null, null)
        }

        val (type, analytics) = menuItem
        if (type != null) {
            with(viewModel) {
                // Trace: a FileResult tapped at index 2 logs index "2", and "file" for both type
                // and type_filter.
                tracker.logEvent(
                    "item_selected",
                    AnalyticsParams.from(
                        mapOf(
                            "index" to index.toString(),
                            "type" to type,
                            "entryPoint" to "search page",
                            "type_filter" to type
                        )
                    )
                )
                // The item is opened only after the event is logged, and only when a tracking name
                // exists.
                analytics?.invoke()
            }
        }
        // Only three item kinds enter the recently-viewed history. ItemResult qualifies only when
        // its lower-cased type name is a key in ItemType.byKey; for example, typeName "Task" is
        // checked as "task".
        val recentViewed: RecentlyViewedItem? = when (it) {
            is ItemResult -> {
                val suggestionKey = it.typeName.lowercase(Locale.ROOT)
                if (ItemType.byKey.containsKey(suggestionKey)) {
                    RecentlyViewedItem(it.id, it.title, suggestionKey, it.imageUrl, it.url, suggestionKey)
                } else null
            }
            is EventResult -> RecentlyViewedItem(it.id, it.title, "Event", it.imageUrl, it.url, "event")
            is UserResult -> RecentlyViewedItem(
                it.id,
                it.displayName,
                it.jobTitle.ifBlank { it.email },
                it.imageUrl,
                it.url,
                "contact"
            )
            else -> null
        }

        if (recentViewed != null) {
            with(viewModel) {
                // keep the five most recently viewed items, newest first
                val c: MutableList<RecentlyViewedItem> = recentlyViewed()
                    .toMutableList()
                    .apply {
                        // Removes any entry equal to the new one before adding it at the front, so
                        // reopening an item moves it up instead of adding a copy.
                        removeAll { result ->
                            result == recentViewed
                        }
                        add(0, recentViewed)
                    }

                val store = sessionStore
                val latest = c.take(5)
                // The five newest entries are saved as one JSON string under
                // recent_viewed_searches. Older entries drop off.
                val encoded = store.json.encodeToString<List<RecentlyViewedItem>?>(latest)
                store.store.getString("recent_viewed_searches", "").set(encoded)
                // Refreshed by reading the stored list again, so observers see what was saved.
                recentViewedFlow.update { recentlyViewed() }
            }
        }
    }

    /**
     * Returns the screen to its pre-search state: hides the results header, filter row,
     * suggestions and results list, shows the empty or recent view, and scrolls the chip row back
     * to the start.
     */
    fun clearResults() {
        binding.run {
            resultsHeader.isVisible = false
            setScrollViewVisible(false)
            showSuggestions(emptyList(), false)
            setResultsVisible(false)
            updateEmptyState(true)
            filterChips.removeAllViews()
            filterScrollView.scrollTo(0, 0)
        }
    }

    private fun showSuggestions(suggestions: List<String>?, isTitleVisible: Boolean) {
        binding.run {
            suggestionsTitle.visibility = isTitleVisible.toVisibility()
            suggestionChips.removeAllViews()
            // Chips are rebuilt from scratch each time, so a null list just leaves the row empty.
            suggestions?.forEach { suggestedText ->
                this@SearchFragment.addSuggestionChip(suggestedText)
            }

            // One flag drives the header, chips and divider together. Title visibility is set
            // separately by the caller.
            val suggestionsVisible = (suggestions?.isNotEmpty()).toVisibility()
            suggestionsHeader.visibility = suggestionsVisible
            suggestionChips.visibility = suggestionsVisible
            suggestionsDivider.visibility = suggestionsVisible
        }
    }

    private fun setScrollViewVisible(isVisible: Boolean) {
        val visibility = isVisible.toVisibility()
        binding.filterScrollView.visibility = visibility
    }

    fun updateEmptyState(isPristineSearch: Boolean) {
        val recentSearchesEmpty = viewModel.sessionStore.recentSearches.isEmpty()
        val recentViewedEmpty = viewModel.recentlyViewed().isEmpty()
        val hasNetwork = viewModel.connectivity.isOnline()
        // Offline, the history is treated as absent even when items are stored, so the empty view
        // shows instead.
        val hasSearchHistory = hasNetwork && (!recentSearchesEmpty || !recentViewedEmpty)
        // Trace: online, with no saved searches and one viewed item, history is true, so the
        // recent view shows and the empty view hides. A false isPristineSearch hides both.
        binding.recentComposeView.isVisible = isPristineSearch && hasSearchHistory
        binding.emptyView.isVisible = isPristineSearch && !hasSearchHistory
    }

    override fun selectSearchType(type: ResultSection) {
        val chipText = type.searchType.key

        viewModel.run {
            tracker.logEvent(
                "see_all_by_type",
                AnalyticsParams.from(
                    mapOf(
                        "trigger" to "see_all",
                        "type" to chipText
                    )
                )
            )
        }

        val searchType = type.searchType
        binding.filterChips.run {
            // Checking the chip fires the ChipGroup listener, so onFilterChecked runs before
            // selectedSearchType is set below.
            check(searchType.chipId)
        }

        binding.filterChips.requireViewById<Chip>(binding.filterChips.checkedChipId).run {
            // Scrolls the filter row so the checked chip comes into view.
            binding.filterScrollView.smoothScrollTo(left, top)
        }

        viewModel.selectedSearchType.value = searchType
    }

    private fun addSuggestionChip(text: String) {
        binding.suggestionChips.run {
            val chip = Chip(requireActivity(), null, R.attr.searchSuggestionChipStyle)
            chip.setText(text)
            chip.chipStrokeWidth = 1.0f * Resources.getSystem().displayMetrics.density
            // Tapping a suggestion runs it as a full query, with the same history and online or
            // offline handling as a typed search.
            chip.setOnClickListener { submitSearch(text) }
            addView(chip)
        }
    }
}
