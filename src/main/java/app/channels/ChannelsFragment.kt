package app.channels

import android.os.Bundle
import android.view.GestureDetector
import android.view.View
import app.builders.BuilderCallback
import app.callbacks.Hook
import app.checks.Checks
import app.drag.DragListener
import app.handlers.ContextClickHandler
import app.listeners.ActivationListener
import app.markdown.MarkdownRenderer
import app.messages.PreviewMessageRenderer
import app.messages.ResetCoordinator
import app.runners.PostRunner
import app.selection.AdapterBridge
import app.selection.BandHost
import app.selection.BandSelector
import app.selection.DragSelector
import app.selection.EdgeScroller
import app.selection.GestureDispatcher
import app.selection.KeySelection
import app.selection.MouseHandler
import app.selection.PointerInterceptor
import app.selection.ResetListener
import app.selection.Resetter
import app.selection.SelectionBuilder
import app.selection.ToolKey
import app.selection.TouchHandler
import app.selection.TouchInterceptor
import app.selection.TouchRouter
import app.selection.TouchTarget
import app.storage.KeyStorage
import com.google.android.gms.internal.measurement.f1_2

class ChannelsFragment : BaseChannelsFragment() {
    val adapter: Lazy<Any> = lazy(ProviderFactory(this, 0))
    val featureAdapter: Lazy<Any> = lazy(ProviderFactory(this, 1))

    /**
     * A [f1_2] which is handed to the channel items. It does all the heavy lifting of converting the timestamp of some message to a human-readable form.
     */
    lateinit var dateDayRendererWithTime: f1_2

    /**
     * A [PreviewMessageRenderer] which is handed to the channel items. It is responsible for rendering the preview of a message.
     */
    lateinit var channelPreviewMessageRenderer: PreviewMessageRenderer

    /**
     * A [MarkdownRenderer] which is handed to the channel items. It is responsible for rendering markdown in the preview of a message.
     */
    lateinit var markwon: MarkdownRenderer

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val featureAccess = viewModel().featureAccess
        // Channel selection is only set up when one of these features is available
        if (!featureAccess.isEnabled() && !featureAccess.isAvailable()) {
            return
        }
        val listAdapter = listAdapter()
        val recyclerView = requireBinding().channelsFragmentRecyclerView
        val builder = SelectionBuilder(
            recyclerView,
            RecyclerViewHooks(requireBinding().channelsFragmentRecyclerView, 0),
            RecyclerViewHooks(requireBinding().channelsFragmentRecyclerView, 1),
            KeyStorage(28)
        )
        val storage = builder.storage
        val selectionId = builder.selectionId
        val keyProvider = builder.keyProvider
        val predicate = builder.predicate
        val tracker = KeySelection(selectionId, keyProvider, predicate, storage)
        val list = builder.recyclerView
        val touchListeners = list.w0
        val poster = PostRunner(list, 7)
        val dataAdapter = builder.adapter
        AdapterBridge(tracker, keyProvider, dataAdapter, poster)
        dataAdapter.registerObserver(tracker.dataObserver)
        val scroller = EdgeScroller(RecyclerViewHooks(list, '\u0000'))
        val dispatcher = GestureDispatcher()
        val detector = GestureDetector(builder.context, dispatcher)
        val scrollHost = RecyclerViewHooks(list, 2)
        val dragSelector = DragSelector(tracker, builder.predicate, scrollHost, scroller, builder.busyMonitor)
        val touchRouter = TouchRouter()
        val detectorListener = TouchRouter(detector, 2)
        val interceptorRouter = TouchRouter()
        val interceptor = TouchInterceptor()
        val interceptorListener = TouchRouter(interceptor, 0)
        interceptorRouter.register(ToolKey(0), interceptorListener)
        touchListeners.add(touchRouter)
        touchListeners.add(detectorListener)
        touchListeners.add(interceptorRouter)
        val resetCoordinator = ResetCoordinator(11)
        val resetListener = resetCoordinator.resetListener as ResetListener?
        Checks.argument(resetListener != null)
        val observers = tracker.observers
        observers.add(resetListener)
        touchRouter.register(ToolKey(0), resetCoordinator.touchTarget as TouchTarget)
        resetCoordinator.add(tracker)
        resetCoordinator.add(builder.busyMonitor.resetTarget as Resetter)
        resetCoordinator.add(dragSelector)
        resetCoordinator.add(detectorListener)
        resetCoordinator.add(touchRouter)
        resetCoordinator.add(interceptorRouter)
        resetCoordinator.add(interceptor)
        resetCoordinator.add(interceptorListener)
        builder.activationListener = builder.activationListener ?: ActivationListener(28)
        builder.dragListener = builder.dragListener ?: DragListener()
        builder.contextClickHandler = builder.contextClickHandler ?: ContextClickHandler(28)
        val touchHandler = TouchHandler(
            tracker,
            builder.keyProvider,
            builder.itemLookup,
            builder.predicate,
            Hook(dragSelector, 4),
            builder.activationListener,
            builder.dragListener,
            builder.focusHandler,
            BuilderCallback(builder, 5),
            Hook(interceptor, 5)
        )
        // Touch tool types get the touch handler and drive the drag selector
        val registry = dispatcher.registry
        for (toolType in builder.touchToolTypes) {
            val key = ToolKey(toolType)
            (registry.handlers as HashMap<ToolKey, Any>).put(key, touchHandler)
            touchRouter.register(key, dragSelector)
        }
        val mouseHandler = MouseHandler(
            tracker,
            builder.keyProvider,
            builder.itemLookup,
            builder.contextClickHandler,
            builder.dragListener,
            builder.focusHandler
        )
        for (toolType in builder.mouseToolTypes) {
            (registry.handlers as HashMap<ToolKey, Any>).put(ToolKey(toolType), mouseHandler)
        }
        val secondaryKey = ToolKey(1, 8194)
        (registry.handlers as HashMap<ToolKey, Any>).put(secondaryKey, mouseHandler)
        val bandHost = BandHost(list, builder.bandOverlayId, builder.keyProvider, predicate)
        val bandSelector = BandSelector(
            bandHost,
            scroller,
            builder.keyProvider,
            tracker,
            builder.bandRule,
            builder.focusHandler,
            builder.busyMonitor
        )
        resetCoordinator.add(bandSelector)
        val pointerInterceptor = PointerInterceptor(builder.itemLookup, builder.activationListener, bandSelector)
        touchRouter.register(ToolKey(3), pointerInterceptor)
        touchRouter.register(secondaryKey, pointerInterceptor)
        val value = featureAdapter.value as FeatureAdapter
        Checks.argument(value != null)
        observers.add(value)
        listAdapter.selection = tracker
    }

    override fun onBackPressed(): Boolean {
        return (if ((featureAdapter.value as FeatureAdapter).selectedCount <= 0) false else {
            (featureAdapter.value as FeatureAdapter).clearSelection()
            true
        })
    }

    override fun listAdapter(): ItemInsertAdapter {
        return adapter.value as ItemInsertAdapter
    }
}
