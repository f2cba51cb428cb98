/*
 * Turns search-screen events into fragment updates, running one behavior per selector value from a
 * single invoke. Selector 2 converts a SearchResponse into a list of ResultGroup wrapped in
 * SuccessState. Selector 5 reuses that conversion by building a second handler with selector 2 and
 * pushing the resulting Resource into the view model's search result. Selector 4 draws a Resource
 * onto the fragment's views, selector 6 refills the grouped adapter, and the fallback branch swaps
 * the results list between grouped and filtered adapters. Only selector 2 returns something other
 * than Unit.
 */
package app.search

import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import callbacks.FragmentCallback
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.model.receive.ImageUrls
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import app.content.EmptyState
import app.content.ErrorState
import app.content.LoadingState
import app.content.Resource
import app.content.SuccessState
import core.isTrue
import app.format.LambdaDispatcher
import kotlinx.coroutines.launch
import app.model.response.BlogItem
import app.model.response.EventItem
import app.model.response.FileItem
import app.model.response.PageItem
import app.model.response.RecentlyViewedItem
import app.model.response.SearchResponse
import app.model.response.TimelineItem
import app.model.response.UserItem
import app.model.response.WikiArticleItem
import app.model.response.WorkspaceItem
import observers.ObserverWrapper
import resource.GroupSettingsState
import results.BlogResult
import results.EventResult
import results.FileResult
import results.ItemResult
import results.ResultGroup
import results.ResultItem
import results.ResultType
import results.TextResult
import results.TimelinePostResult
import results.UserResult
import results.WikiResult
import weblogin.LazySerializerFactory
import app.camera.ViewUtils

/**
 * Callbacks of the global search screen; [selector] picks which one this instance runs.
 */
class GlobalSearchHandler(val fragment: SearchFragment, val selector: Int) : Function1<Any?, Any> {
    /**
     * p1 is cast without any check to the type each selector expects, so passing the wrong type
     * for a selector throws ClassCastException. Only selector 2 gives callers a meaningful return
     * value.
     */
    override fun invoke(p1: Any?): Any {
        when (selector) {
            0 -> {
                // Selector 0 rebuilds a recently viewed entry as a ResultItem so it goes through
                // the same selection call as a live search hit. The types "page", "community" and
                // "workspace" share ItemResult. Any other unlisted type falls back to a TextResult
                // that carries only the title.
                val item = p1 as RecentlyViewedItem
                val result: ResultItem = when (item.type) {
                    "page", "community", "workspace" -> {
                        // A history entry has no visibility or count data, so isPublic and
                        // recentCount are passed as null.
                        ItemResult(
                            title = item.title,
                            imageUrl = item.avatarImageUrl,
                            initials = item.initials,
                            type = item.type,
                            id = item.id,
                            isPublic = null,
                            recentCount = null,
                        )
                    }
                    "contact" -> {
                        // The entry's initials go into highlights. Position, department and job
                        // description are blank because the history entry has none of them.
                        UserResult(
                            id = item.id,
                            name = item.title,
                            position = "",
                            department = "",
                            imageUrl = item.avatarImageUrl,
                            highlights = item.initials,
                            jobDescription = "",
                        )
                    }
                    "event" -> {
                        // The entry's subtitle becomes the event location.
                        EventResult(
                            title = item.title,
                            imageUrl = item.avatarImageUrl,
                            initials = item.initials,
                            type = item.type,
                            id = item.id,
                            location = item.subtitle,
                        )
                    }
                    else -> TextResult(item.title)
                }
                fragment.onResultSelected(result, -1)
            }
            1 -> {
                // Selector 1 reruns a stored query. It resets the content layout and expands the
                // search action view first, so the SearchView is showing before the query is
                // placed in it.
                val query = p1 as String
                fragment.resetContentLayout()
                fragment.searchMenuItem?.expandActionView()
                fragment.searchView?.apply {
                    ((parent as? MenuItem))?.expandActionView()
                    // Passing true as the second argument makes SearchView submit the query at
                    // once, which fires its query-submit listener rather than only filling in the
                    // text.
                    setQuery(query, true)
                    requestFocus()
                }
            }
            2 -> {
                // Selector 2 hides the history view, then adds one group for each category that is
                // present in the response. A null category is skipped entirely. Groups are
                // appended in this fixed order: files, blog, wiki, pages, communities, events,
                // timeline posts, users. That order carries through to the returned list.
                val searchResponse = p1 as SearchResponse
                fragment.binding.globalSearchHistoryView.visibility = View.GONE
                // These two language values are used only by localizedTitle when building page
                // titles.
                val languageKey = fragment.sharedPrefsStorage.language
                val localLanguage = fragment.sharedPrefsStorage.defaultLanguage
                val result = searchResponse.result
                val resultGroups = mutableListOf<ResultGroup>()
                // Inside run, hits and totalCount refer to this category's own fields. A missing
                // date becomes 0 and a missing title becomes "".
                result.files?.run {
                    val resultItems = hits.map { searchHit ->
                        val fileItem = searchHit.item as FileItem
                        FileResult(
                            date = fileItem.date ?: 0,
                            id = fileItem.id,
                            title = fileItem.title ?: "",
                            location = fileItem.context?.name ?: "",
                            icon = fileItem.context?.name ?: "",
                            type = fileItem.context?.url ?: ""
                        )
                    }
                    // totalResultsCount is taken from the category's totalCount, not from the
                    // number of hits mapped here.
                    resultGroups += ResultGroup(
                        type = ResultType.FILE,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.blogArticles?.run {
                    val resultItems = hits.map { searchHit ->
                        val blogItem = searchHit.item as BlogItem
                        val articleLink = blogItem.link
                        // A blog result whose author or author URL is missing gets "" as
                        // authorUrl. A missing link leaves imageUrl null.
                        BlogResult(
                            imageUrl = articleLink?.imageUrl,
                            desc = blogItem.description,
                            id = blogItem.id,
                            authorUrl = blogItem.author?.url  ?: "",
                            date = blogItem.date ?: 0,
                            title = blogItem.title,
                            source=blogItem.source,
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.BLOG_ARTICLE,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.wikiArticles?.run {
                    val resultItems = hits.map { searchHit ->
                        val wikiItem = searchHit.item as WikiArticleItem
                        WikiResult(
                            date = wikiItem.date ?: 0,
                            location = wikiItem.location,
                            desc = wikiItem.description,
                            id = wikiItem.id,
                            icon = wikiItem.context?.url ?: "",
                            title = wikiItem.title,
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.WIKI_ARTICLE,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.pages?.run {
                    val resultItems = hits.map { searchHit ->
                        val searchItem = searchHit.item as PageItem
                        // isPublic is true only when visibility is exactly "PUBLIC". Any other
                        // value, including null, gives false.
                        ItemResult(
                            title = searchItem.localizedTitle(languageKey, localLanguage),
                            imageUrl = searchItem.image?.previewUrl ?: "",
                            initials =  searchItem.initials ?: "",
                            type = "page",
                            id = searchItem.id,
                            isPublic = searchItem.visibility == "PUBLIC",
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.PAGE,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.communities?.run {
                    val resultItems = hits.map { searchHit ->
                        val profileItem = searchHit.item as WorkspaceItem
                        // Communities are tagged with type "workspace", matching the type used for
                        // history entries. recentCount is the member list size, or 0 when members
                        // is null.
                        ItemResult(
                            title = profileItem.title ?: "",
                            imageUrl = profileItem.image?.previewUrl ?: "",
                            initials = profileItem.initials ?: "",
                            type = "workspace",
                            id = profileItem.id,
                            recentCount = profileItem.members?.size ?: 0,
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.COMMUNITY,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.events?.run {
                    val resultItems = hits.map { searchHit ->
                        val eventItem = searchHit.item as EventItem
                        // A missing event id becomes "". The location is always blank here because
                        // search hits supply none.
                        EventResult(
                            title = eventItem.title ?: "",
                            imageUrl = eventItem.image?.previewUrl ?: "",
                            initials = eventItem.initials ?: "",
                            type = "event",
                            id = eventItem.id ?: "",
                            location = "",
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.EVENT,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.timelinePosts?.run {
                    val resultItems = hits.map { searchHit ->
                        val timelineItem = searchHit.item as TimelineItem
                        val senderItem = timelineItem.sender
                            TimelinePostResult(
                                id = timelineItem.id,
                                senderItem =  senderItem?.let {
                                    // The sender's id fills the first two constructor arguments.
                                    // The remaining arguments that are not taken from the sender
                                    // are fixed at 0L, false or "". A null sender leaves
                                    // senderItem null.
                                    SenderItemResponse(
                                        it.id,
                                        it.id,
                                        0L,
                                        0L,
                                        it.displayName,
                                        it.slug,
                                        it.typeName,
                                        false,
                                        ImageUrls(
                                            it.image?.originalUrl,
                                            it.image?.previewUrl
                                            ),
                                        "",
                                        false,
                                        )
                                },
                                assemblyTitle = timelineItem.displayTitle,
                                zonedDateCreate = timelineItem.date ?: 0,
                                highlights = timelineItem.text ?: ""
                            )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.TIMELINE_POST,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }
                result.users?.run {
                    val resultItems = hits.map { searchHit ->
                        val userItem = searchHit.item as UserItem
                        // Calling toString() on a nullable value gives the text "null" instead of
                        // "". For example, a user with a null name produces the name "null". The
                        // same applies to imageUrl, highlights and jobDescription.
                        UserResult(
                            id = userItem.id,
                            name = userItem.name.toString(),
                            position =userItem.properties?.position ?: "",
                            department =userItem.properties?.department ?: "",
                            imageUrl = userItem.image?.previewUrl.toString(),
                            highlights = userItem.highlights.toString(),
                            jobDescription = userItem.jobDescription.toString(),
                        )
                    }
                    resultGroups += ResultGroup(
                        type = ResultType.USER,
                        totalResultsCount = totalCount,
                        items = resultItems
                    )
                }

                // Groups whose items list is null or empty are dropped. For example, a files
                // category that returned zero hits never reaches the adapter.
                val validResultGroups = resultGroups.filterNot {
                    it.items?.isEmpty() ?: true
                }
                val viewModel = fragment.viewModel
                // The token count is the number of pieces left after splitting the query's string
                // form on single spaces. For example, "quarterly report" gives "2". Two spaces in
                // a row add an extra empty piece to the count.
                viewModel.analyticsManager.segmentedSearch(
                    tokens= viewModel.searchQuery.d().toString().split(" ").size.toString(),
                    numberOfResults= searchResponse.numberOfResults.toString(),
                )
                return SuccessState(validResultGroups)
            }
            3 -> {
                // Selector 3 submits only text that is non-null and non-empty. Anything else is
                // ignored.
                val text = p1 as String?
                if (text?.isNotEmpty() == true) {
                    fragment.submitSearch(text)
                }
            }
            4 -> {
                val state = p1 as Resource
                // Selector 4 clears the empty-state flag before handling any state. LoadingState
                // then sets it back to true.
                fragment.updateEmptyState(false)
                when (state) {
                    is SuccessState -> {
                        val resourceData = state.data as List<ResultGroup>
                        fragment.binding.noResultsView.visibility = View.GONE
                        // This check looks at each group's single item field, not its items list.
                        // When any group has one, those items are collected and handed to an
                        // observer of filterState. The results and scroll views are shown, and the
                        // early return skips the suggestion path below.
                        if (resourceData.any { it.item != null }) {
                            val items = resourceData.mapNotNull { it.item }
                            fragment.viewModel.filterState.observe(
                                fragment.e0(),
                                ObserverWrapper(28, FragmentCallback(2, fragment, items))
                            )
                            fragment.setResultsVisible(true)
                            fragment.setScrollViewVisible(true)
                            return Unit
                        }
                        // Suggestions replace the results only while the history view is not
                        // showing.
                        if (fragment.binding.globalSearchHistoryView.visibility != View.VISIBLE) {
                            fragment.setResultsVisible(false)
                            // Suggestions come from the first group that holds text results
                            val textGroup = resourceData.firstOrNull { group ->
                                group.items?.any { it is TextResult }.isTrue()
                            }
                            // Items in the chosen group that are not TextResult are dropped. If no
                            // group holds text results, null is passed to showSuggestions.
                            val set = textGroup?.items?.mapNotNull { (it as? TextResult)?.text }
                            fragment.showSuggestions(set, fromApi = true)
                        }
                    }
                    is LoadingState -> { fragment.updateEmptyState(true) }
                    is EmptyState -> {
                        // An empty result shows the no-results view, clears the suggestions and
                        // hides the scroll view.
                        fragment.binding.noResultsView.visibility = View.VISIBLE
                        fragment.showSuggestions(emptyList(), false)
                        fragment.setScrollViewVisible(false)
                    }
                    is ErrorState -> {
                        // An error hides the no-results view, so the generic error message is the
                        // only feedback shown.
                        fragment.binding.noResultsView.visibility = View.GONE
                        fragment.showSuggestions(emptyList(), false)
                        fragment.setScrollViewVisible(false)
                        val errorMessage = fragment.getString(R.string.something_went_wrong)
                        ViewUtils.showMessage(fragment, errorMessage)
                    }
                }
            }
            5 -> {
                // Selector 5 does nothing unless segmented search is enabled.
                val settings = p1 as GroupSettingsState
                if(fragment.viewModel.searchSettings.isSegmentedSearchEnabled()){
                    // A success is run through a new handler with selector 2, so its data gets the
                    // same grouping and analytics call as a direct response. Every branch's result
                    // is cast to Resource, so a non-Resource value would throw here.
                    val result = when (settings) {
                        is GroupSettingsState.ResourceSuccess -> GlobalSearchHandler(fragment,2).invoke(settings.data)
                        is GroupSettingsState.ResourceError -> LambdaDispatcher(17).invoke(settings.error, null)
                        is GroupSettingsState.GroupSettingsStateDefault -> LazySerializerFactory(21).invoke()
                        is GroupSettingsState.ResourceEmpty -> LazySerializerFactory(22).invoke()
                    } as Resource
                    fragment.viewModel.searchResult.i(result)
                }
            }
            6 -> {
                val items = p1 as List<ResultGroup>?
                val adapter = fragment.groupedResultAdapter
                // The lock is held on the adapter itself, so clearing and refilling its items
                // cannot interleave with other code that holds the same lock. A null list leaves
                // the adapter empty.
                synchronized(adapter) {
                    adapter.items.clear()
                    if (items != null) {
                        adapter.items.addAll(items)
                    }
                    adapter.f()
                }
            }
            else -> {
                // The fallback branch handles every selector outside 0 to 6, and it reads p1 as
                // the chosen ResultType. A null query becomes "".
                val defaultsDelegate = fragment.defaultsDelegate
                val resultType = p1 as ResultType
                val query = fragment.viewModel.searchQuery.d() as String? ?: ""
                fragment.binding.resultsRecyclerView.apply {
                    i0(defaultsDelegate.value)
                    if (resultType == ResultType.EVERYTHING) {
                        // The adapter is set to null before the new one is assigned, so the
                        // previously attached adapter is detached first.
                        adapter = null
                        adapter = fragment.groupedResultAdapter
                        // Choosing EVERYTHING resubmits the current query so the grouped list is
                        // refilled. An empty query submits nothing.
                        if (query.isNotEmpty()) {
                            fragment.submitSearch(query)
                        }
                    } else {
                        adapter = null
                        i(defaultsDelegate.value)
                        adapter = fragment.filteredResultsAdapter

                        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled
                        // when the fragment's lifecycle is destroyed.
                        fragment.lifecycleScope.launch(block = ItemInsertAdapter(fragment, query, resultType))
                    }
                }


            }
        }
        // Every branch except selector 2 and the early return in selector 4 reaches this line and
        // returns Unit.
        return Unit
    }
}
