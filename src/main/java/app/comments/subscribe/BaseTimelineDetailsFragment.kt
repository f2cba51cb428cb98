/*
 * Base fragment for a timeline item's detail screen. It sends the item's menu actions, link taps
 * and sender taps to the host activity or to the view model, and connects the view model's
 * LiveData to observers. onAttach takes the host as the subscription and bookmark listener, and
 * onCreate builds the adapter, layout manager and spacing from the injected loaders. onStart
 * subscribes to the view model again, and onDestroyView unsubscribes. Subclasses supply the layout
 * and may override how clicks are bound.
 */
package app.comments.subscribe

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import login.BaseFragment
import app.camera.WebUrlResolver
import app.camera.dpToPx
import app.data.Sender
import app.dispatch.StringCallback
import app.errors.ErrorHandler
import app.gallery.CoilImageLoader
import app.images.ContactImageLoader
import app.options.MoreOptionItem
import app.reactions2.BookmarkListener
import app.reactions2.MoreOptionsListener
import app.reactions2.SubscriptionListener
import app.screen.ScreenDelegate
import app.ui.recycler.GridSpacingDecoration
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.ui.recyclerview.NonScrollingLinearLayoutManager
import io.noties.markwon.Markwon
import java.lang.ref.WeakReference

abstract class BaseTimelineDetailsFragment(
    contentLayoutId: Int
) : BaseFragment(contentLayoutId), StringCallback, MoreOptionsListener,
    BookmarkListener {

    /**
     * The viewModels delegate scopes this to the fragment, so it survives configuration changes
     * but is not shared with the activity.
     */
    val viewModel: TimelineDetailsViewModel by viewModels()

    lateinit var markwon: Markwon

    /**
     * Must be assigned before onCreate runs, because onCreate passes imageLoader to the adapter
     * and reading an unset lateinit throws.
     */
    lateinit var imageLoader: ContactImageLoader
    lateinit var imageUrlFormatter: WebUrlResolver
    lateinit var coilImageLoader: CoilImageLoader
    lateinit var errorHandler: ErrorHandler

    lateinit var layoutManager: NonScrollingLinearLayoutManager
    lateinit var adapter: TimelineDetailsAdapter
    lateinit var itemDecoration: GridSpacingDecoration

    var listener: SubscriptionListener? = null

    var parentCallback: BookmarkListener? = null

    override fun onCopyLinkOption(moreOptionItem: MoreOptionItem) {
        viewModel.copyItemLink(requireContext(), moreOptionItem.id)
    }

    /**
     * The fallback observer is tied to viewLifecycleOwner, so it stops receiving updates when the
     * view is destroyed.
     */
    override fun onSenderClicked(sender: Sender) {
        try {
            getTimelineActivity().openSenderProfile(sender)
        } catch (e: Exception) {
            // Navigation failed, wait for the sender data instead
            viewModel.senderLiveData.observe(viewLifecycleOwner, Observer(TimelineDetailsObserver(this, 0)))
        }
    }

    override fun createScreenDelegate(): ScreenDelegate {
        return ScreenDelegate(WeakReference(this))
    }

    /**
     * Listeners are attached only when the state holds an item, and the safe calls skip any id
     * that is not found in the current view.
     */
    open fun bindItemClickListeners(timelineItem: DetailState) {
        if (timelineItem.item != null) {
            view?.findViewById<TextView>(2131362754)?.setOnClickListener(ItemInsertAdapter(this, timelineItem))
            view?.findViewById<ImageView>(2131361950)?.setOnClickListener(ItemInsertAdapter(timelineItem, this))
        }
    }

    override fun onCommentsOption(moreOptionItem: MoreOptionItem) {
        getTimelineActivity().openTimelineItem(moreOptionItem.id, openComments = true)
    }

    /**
     * Any exception from opening the URL goes to errorHandler rather than propagating to the
     * caller.
     */
    override fun onLinkClicked(url: String) {
        try {
            requireRouterContext().openUrl(url)
        } catch (e: Exception) {
            errorHandler.handle(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException unless the host is a TimelineDetailsActivity, and
        // the next two casts also need it to implement SubscriptionListener and BookmarkListener.
        context as TimelineDetailsActivity
        listener = (context as SubscriptionListener)
        parentCallback = (context as BookmarkListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = TimelineDetailsAdapter(imageLoader, this)
        layoutManager = NonScrollingLinearLayoutManager(requireActivity())
        // The adapter, layout manager and 4 dp spacing (converted to pixels) are built once per
        // fragment instance, not once per view.
        itemDecoration = GridSpacingDecoration(dpToPx(4), 0, true)
    }

    override fun onDeleteOption(moreOptionItem: MoreOptionItem) {
        viewModel.deleteItem(moreOptionItem.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // These observers were registered with the fragment itself rather than the view lifecycle,
        // so they must be removed by hand here. When stateLiveData is null, that call does
        // nothing.
        viewModel.itemsLiveData.removeObservers(this)
        viewModel.stateLiveData?.removeObservers(this)
    }

    override fun onEditOption(moreOptionItem: MoreOptionItem) {
        getTimelineActivity().openTimelineItem(moreOptionItem.id, openEditor = true)
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart; observers from an earlier start are removed first so they do
        // not pile up within one view.
        viewModel.itemsLiveData.removeObservers(this)
        viewModel.stateLiveData?.removeObservers(this)
        viewModel.itemsLiveData.observe(this, Observer(TimelineDetailsObserver(this, 1)))
        viewModel.stateLiveData?.observe(this, Observer(TimelineDetailsObserver(this, 2)))
    }
}
