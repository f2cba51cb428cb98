/*
 * Shows a list of widget items, choosing a layout and a holder for each item from its type's
 * ordinal. The adapter owns one ArrayList, and getItemCount, getItemId, getItemViewType and
 * onBindViewHolder all index into it by position, so its contents must stay in step with the
 * notify calls. onCreateViewHolder inflates a binding for the view type and builds a holder from
 * the constructor's dependencies. Binding and recycling then go through a cast to
 * WidgetViewHolder. Callers change the content with setWidgets for a full swap or replaceWidget
 * for one slot; both are synchronized on the adapter.
 */
package app.widget.adapter

import app.camera.WebUrlResolver
import intents.IntentHandler
import poll.PollVoteUpdateListener
import app.concurrency.AppCoroutineContext
import widgets.ItemUpdateAdapter
import holders.ActionViewHolder
import holders.BaseMessageLoader
import holders.ChannelViewHolder
import holders.ContactViewHolder
import holders.DeepLinkViewHolder
import holders.FilteredResultsAdapter
import holders.GroupedResultAdapter
import holders.LinkViewHolder
import holders.MediaViewHolder
import holders.TextViewHolder
import poll.PollViewHolder
import syncing.SyncingViewHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import app.websocket.CapabilityCache
import actions.ActionHandler
import app.data.ContentConfig
import markdown.MarkdownRenderer
import host.WidgetHostFragment
import kotlinx.serialization.json.Json
import layouts.ContactDetailsHost
import layouts.ItemActionBinding
import layouts.ItemBannerBinding
import layouts.ItemBaseMessageBinding
import layouts.ItemChannelBinding
import layouts.ItemContactBinding
import layouts.ItemDeepLinkBinding
import layouts.ItemDeepLinkBinding2
import layouts.ItemFileBinding
import layouts.ItemFilterBinding
import layouts.ItemGroupedBinding
import layouts.ItemGroupedResultBinding
import layouts.ItemLinkBinding
import layouts.ItemLinkCompactBinding
import layouts.ItemMediaBinding
import layouts.ItemMediaGalleryBinding
import layouts.ItemPollBinding
import layouts.ItemSyncingBinding
import layouts.ItemTextAltBinding
import layouts.ItemTextBinding
import layouts.ItemTextBinding2
import layouts.ItemTextExtraBinding
import images.CoilImageLoader
import app.content.TranslationsRepository
import app.actions.DeepLinkRouter
import app.actions.Navigator
import v4.BaseListAdapter
import v4.ListViewHolder
import app.images.ContactImageLoader
import app.continuation.SessionStore
import android.view.LayoutInflater
import android.view.ViewGroup
import app.dispatch.StringCallback
import app.ui.recycler.GridSpacingDecoration

/**
 * Holds no logic of its own for these dependencies and only passes subsets of them to the holders
 * it creates; actionHandler may be null and is passed only to the holder for view type 21.
 */
class WidgetAdapter(
    private val imageLoader: ContactImageLoader,
    private val urlNavigator: DeepLinkRouter,
    private val navigator: Navigator,
    private val sharedPrefsStorage: SessionStore,
    private val markwon: MarkdownRenderer,
    private val jsonParser: Json,
    private val coyoApiInterface: CoyoApiInterface,
    private val mainDispatcher: AppCoroutineContext,
    private val translationRepository: TranslationsRepository,
    private val coilImageLoader: CoilImageLoader,
    private val previewManager: CapabilityCache,
    private val imageUrlFormatter: WebUrlResolver,
    private val widgetAppType: WidgetAppType,
    private val intentHandler: IntentHandler,
    private val linkMessageClickedHandler: StringCallback,
    private val spacingItemDecoration: GridSpacingDecoration,
    private val fragment: WidgetHostFragment,
    private val onPollVoteUpdateListener: PollVoteUpdateListener,
    private val actionHandler: ActionHandler?,
    private val lifecycleOwner: LifecycleOwner
    ) : BaseListAdapter<ListViewHolder>() {

    /**
     * The single source of rows: position N in the list is row N on screen, and only setWidgets
     * and replaceWidget change it.
     */
    private val widgets = ArrayList<ItemUpdateAdapter>()

    override fun getItemCount(): Int {
        return widgets.size
    }

    /**
     * Derives the row id from the hash of the widget's id, so two widgets whose ids hash to the
     * same value get the same item id.
     */
    override fun getItemId(position: Int): Long {
        return widgets[position].id.hashCode().toLong()
    }

    /**
     * Returns the ordinal of the item's type, which onCreateViewHolder maps back to a layout;
     * reordering that enum changes which layout each item gets.
     */
    override fun getItemViewType(position: Int): Int {
        return widgets[position].type.ordinal
    }

    /**
     * Relies on every holder from onCreateViewHolder extending WidgetViewHolder; any other
     * ListViewHolder would throw a ClassCastException here.
     */
    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        (holder as WidgetViewHolder).bindWidget(widgets[position], position)
    }

    /**
     * Each branch inflates without attaching to the parent (false), because the list attaches the
     * returned holder's root itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        // view types are the ordinals of ContentConfig
        return when (ContentConfig.entries[viewType].ordinal) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemSyncingBinding.inflate(inflater, parent, false)
                SyncingViewHolder(binding, imageLoader, urlNavigator, sharedPrefsStorage, mainDispatcher, widgetAppType, lifecycleOwner)
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemLinkCompactBinding.inflate(inflater, parent, false)
                LinkViewHolder(binding, navigator, imageLoader, widgetAppType, lifecycleOwner)
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Inside apply, lifecycleOwner is the binding's property, set to the owner found
                // on the parent's view tree, which is null if none is attached; the holder still
                // receives the adapter's own lifecycleOwner.
                val binding = ItemLinkBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Branches 1 and 2 both build a LinkViewHolder but with different bindings and
                // dependency sets, so the constructor overload is chosen by the binding type.
                LinkViewHolder(binding, navigator, translationRepository, imageLoader , lifecycleOwner)
            }
            3 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemTextBinding2.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Branches 3, 4 and 15 build a TextViewHolder with identical dependencies and
                // differ only in the layout inflated.
                TextViewHolder(binding, navigator, translationRepository)
            }
            4 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemTextBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                TextViewHolder(binding, navigator, translationRepository)
            }
            5 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemGroupedBinding.inflate(inflater, parent, false)
                // The same holder class is built again in branch 18 with another binding and other
                // dependencies.
                GroupedResultAdapter(binding, markwon, urlNavigator)
            }
            6 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ContactDetailsHost.inflate(inflater, parent, false)
                ContactViewHolder(binding)
            }
            7 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemMediaBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                MediaViewHolder(binding, urlNavigator,sharedPrefsStorage, translationRepository)
            }
            8 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemDeepLinkBinding.inflate(inflater, parent, false)
                DeepLinkViewHolder(binding, imageLoader, urlNavigator, navigator, widgetAppType, previewManager, lifecycleOwner)
            }
            9 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemMediaGalleryBinding.inflate(inflater, parent, false)
                // Branches 7, 9 and 13 all build a MediaViewHolder, each over a different layout.
                MediaViewHolder(binding, navigator, imageLoader, mainDispatcher, widgetAppType)
            }
            10 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemChannelBinding.inflate(inflater, parent, false)
                ChannelViewHolder(binding, widgetAppType)
            }
            11 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFilterBinding.inflate(inflater, parent, false)
                FilteredResultsAdapter(binding, markwon, urlNavigator, widgetAppType)
            }
            12 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemContactBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Unlike the other text rows, this one also gets the contact image loader.
                TextViewHolder(binding, navigator, translationRepository,imageLoader)
            }
            13 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemFileBinding.inflate(inflater, parent, false)
                // getDomain() is called once when the holder is created, not on each bind, so a
                // recycled holder keeps the value read at creation.
                MediaViewHolder(binding, urlNavigator, sharedPrefsStorage.getDomain(), widgetAppType)
            }
            14 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemActionBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                ActionViewHolder(binding, urlNavigator, navigator, intentHandler, imageLoader, translationRepository)
            }
            15 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemTextAltBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                TextViewHolder(binding, navigator, translationRepository)
            }
            16 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemTextExtraBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                TextViewHolder(binding, urlNavigator, navigator, intentHandler, imageLoader, translationRepository)
            }
            17 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemBaseMessageBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Receives the shared spacing decoration and the link-click callback; the poll
                // holder in branch 20 gets the same decoration instance.
                BaseMessageLoader(binding, markwon, urlNavigator, imageLoader, linkMessageClickedHandler,spacingItemDecoration, navigator, translationRepository, coilImageLoader, imageUrlFormatter)
            }
            18 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemGroupedResultBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Gets the host fragment directly, the only branch to do so.
                GroupedResultAdapter(binding, urlNavigator, fragment,sharedPrefsStorage)
            }
            19 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemDeepLinkBinding2.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                DeepLinkViewHolder(binding, navigator, imageLoader, translationRepository, widgetAppType, lifecycleOwner)
            }
            20 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemPollBinding.inflate(inflater, parent, false).apply { lifecycleOwner = parent.findViewTreeLifecycleOwner() }
                // Vote changes go out through onPollVoteUpdateListener rather than back into this
                // adapter's list.
                PollViewHolder(binding, markwon, urlNavigator, spacingItemDecoration, onPollVoteUpdateListener)
            }
            21 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemBannerBinding.inflate(inflater, parent, false)
                // Branches 21 to 23 inflate the same banner layout without setting a lifecycle
                // owner on the binding.
                LinkViewHolder(binding, sharedPrefsStorage, jsonParser, coyoApiInterface, actionHandler)
            }
            22 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemBannerBinding.inflate(inflater, parent, false)
                // Branches 22 and 23 build the same holder class from the same layout and differ
                // only in the integer argument, 0 here and 1 below.
                ChannelViewHolder(binding, sharedPrefsStorage, 0)
            }
            23 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemBannerBinding.inflate(inflater, parent, false)
                ChannelViewHolder(binding, sharedPrefsStorage, 1)
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * Passes the recycle event to the holder's unbind, which does nothing unless the subclass
     * overrides it.
     */
    override fun onViewRecycled(holder: ListViewHolder) {
        (holder as WidgetViewHolder).unbind()
    }

    /**
     * Swaps one row in place. For [A, B, C], replaceWidget(X, 1) gives [A, X, C] and redraws only
     * row 1; position must be in 0 until size, or removeAt throws.
     */
    @Synchronized
    fun replaceWidget(widget: ItemUpdateAdapter, position: Int) {
        // Removing before adding keeps the size unchanged, so the neighbours keep their positions
        // and a single change notification is enough.
        widgets.removeAt(position)
        widgets.add(position, widget)
        notifyItemChanged(position)
    }

    /**
     * Passing null or an empty list leaves the adapter empty; otherwise the items are copied into
     * the adapter's own list, so later changes to the caller's list do not show until setWidgets
     * is called again.
     */
    @Synchronized
    fun setWidgets(widgetsToAdd: List<ItemUpdateAdapter>?) {
        widgets.clear()
        if (widgetsToAdd != null) widgets.addAll(widgetsToAdd)
        // Tells the list that every row may have changed, so all visible rows are rebound, since
        // no per-item difference is computed.
        notifyDataSetChanged()
    }

}
