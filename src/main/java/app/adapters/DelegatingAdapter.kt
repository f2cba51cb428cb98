/*
 * Wraps one untyped, mutable delegate and a fixed int tag in a single class that implements many
 * callback interfaces. Each constructor picks the tag and builds the delegate: arc segments,
 * springs, a fling calculator, a toggle state, a pointer map or a tracker. Each interface method
 * casts the delegate to the one type it expects and forwards to it. A method whose expected type
 * does not match what the chosen constructor stored throws ClassCastException. The tag changes
 * behaviour only in getSegment and the item-range callbacks.
 */
package app.adapters

import android.content.ContextWrapper
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import androidx.profileinstaller.ProfileInstallReceiver
import animation.ArcModes
import animation.ArcSegment
import animation.FloatSpec
import animation.FloatSpring
import animation.ValueVector
import animation.VectorSpec
import cache.CacheEditor
import callbacks.TaggedAction
import capabilities.RendererSupport
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.ThreadSupplier
import collection.LongMap
import config.CommentsInteractor
import diskcache.CacheEntry
import diskcache.CacheKey
import diskcache.CacheStore
import disposable.Cancellable
import events.EventCallback
import fling.FlingCalculator
import format.MimeTypeUtil
import format.TrackFormat
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.coroutineScope
import layout.PositionMapper
import lists.OffsetListAdapter
import media.Logger
import media.Platform
import media.ToggleState
import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback
import menu.SubMenuModel
import menuhost.ProviderEntry
import app.image.MultiplexHandler
import observer.ResultObserver
import pager.PageCallback
import paging.AccessHint
import paging.AdapterClosedException
import paging.PageFetcherSnapshot
import paging.ViewportHint
import pointer.PointerChange
import pointer.PointerEvent
import pointer.PointerState
import profile.DiagnosticsCallback
import results.TaggedPair
import rxcheck.RxSchedulers
import rxdispose.Disposables
import rxforward.ForwardingObserver
import rxfunction.ArrayMapper
import rxmap.Mapper
import rxzip.ZipCoordinator
import scroll.DecayDefault
import scroll.FrictionDefault
import shared.StateHolder
import shared.TaggedValue
import tracking.AnalyticsTracker
import density.Density
import v4.ItemNotifier
import v4.UpdateCallback

/**
 * The delegate is a public var, so code outside this class can swap it, and later calls then cast
 * whatever is stored at that time. The tag is fixed at construction.
 */
class DelegatingAdapter(@JvmField var delegate: Any?, @JvmField val tag: Int) : PresenterCallback, MenuCallback,
  ProgressCallback, EventCallback, UpdateCallback, ResultObserver, CodecAdapterFactory, VectorSpec, PageCallback,
  Mapper, DiagnosticsCallback {
  /**
   * Builds one ArcSegment array for each interval between consecutive entries of starts, so three
   * starts give two arrays. The kinds array needs at least starts.size - 1 entries and the points
   * array at least starts.size entries.
   */
  constructor(kinds: IntArray, starts: FloatArray, points: Array<FloatArray>) : this(null, 12) {
    val segmentCount = starts.size - 1
    val result = arrayOfNulls<Array<ArcSegment>>(segmentCount)
    var baseKind = 1
    // An unknown kind code keeps the value from the previous interval, which is 1 before the first
    // interval.
    var kind_apply = 1
    for (i in 0 until segmentCount) {
      kind_apply = when (kinds[i]) {
        0 -> 3
        1 -> {
          baseKind = 1
          baseKind
        }
        2 -> {
          baseKind = 2
          baseKind
        }
        // Kind 3 alternates between 1 and 2.
        3 -> {
          // Because baseKind starts at 1, kinds [3, 3, 3] give the values 2, 1 and 2. A code of 1
          // or 2 in between resets what the next 3 flips from.
          baseKind = if (baseKind != 1) 1 else 2
          baseKind
        }
        4 -> 4
        5 -> 5
        else -> kind_apply
      }
      val p = points[i]
      val pNext = points[i + 1]
      val t0 = starts[i]
      val t1 = starts[i + 1]
      // Each coordinate pair in points[i] yields one arc that runs to the matching pair in
      // points[i + 1]. For example, four floats give two arcs, both spanning t0 to t1.
      val curveCount = p.size / 2
      val mask = p.size % 2
      result[i] = Array(mask + curveCount) { j ->
        ArcSegment(
          kind_apply, t0, t1,
          p[j * 2],
          p[j * 2 + 1],
          pNext[j * 2],
          pNext[j * 2 + 1]
        )
      }
    }
    this.delegate = result
  }

  /**
   * Picks the per-component spring array (tag 13) when a vector is given, and otherwise a single
   * spring (tag 14). The choice is wrapped in a StateHolder that the sampling and interpolation
   * methods forward to.
   */
  constructor(damping: Float, stiffness: Float, vector: ValueVector?) : this(null, 16) {
    val modes = ArcModes.values
    val spec = if (vector != null) DelegatingAdapter(
      vector,
      damping,
      stiffness
    )
    else DelegatingAdapter(damping, stiffness)
    delegate = StateHolder(spec, 0.toByte())
  }

  constructor(pageFetcherSnapshot: PageFetcherSnapshot) : this(pageFetcherSnapshot, 10)

  /**
   * Builds one FloatSpring per component of the vector, each taking that component's value as its
   * third argument. getSegment with tag 13 indexes this array.
   */
  constructor(
    vector: ValueVector, damping: Float, stiffness: Float
  ) : this(null, 13) {
    val m = vector.size()
    val springs = Array<FloatSpring>(m) { index ->
      FloatSpring(damping, stiffness, vector.get(
        index))
    }
    delegate = springs
  }

  constructor(
    damping: Float, stiffness: Float
  ) : this(null, 14) {
    // With tag 14, getSegment returns this same spring for every index.
    delegate = FloatSpring(damping, stiffness, 0.01f)
  }

  /**
   * The coefficient grows linearly with the density, so a density of 2 doubles it compared with a
   * density of 1.
   */
  constructor(
    density: Density
  ) : this(null, 6) {
    val friction = FrictionDefault.value
    val calculator = FlingCalculator(0)
    calculator.friction = friction
    val scale = density.density()
    val decay = DecayDefault.value
    // Gravity in inches/s², times 160 pixels per inch per density unit, scaled by 0.84.
    calculator.physicalCoeff = scale * 386.0878f * 160.0f * 0.84f
    delegate = calculator
  }

  constructor(z: Boolean) : this(null, 11) {
    delegate = ToggleState(this, z)
  }

  /**
   * The tag equals kind. Kind 24 leaves the delegate null. Any code not listed here, including
   * tags used by the other constructors, gets a MultiplexHandler.
   */
  constructor(kind: Int) : this(null, kind) {
    when (kind) {
      9 -> {
        delegate = StateHolder(this)
      }

      17 -> {
        delegate = LongMap(null)
      }

      23 -> {
        delegate = AnalyticsTracker()
      }

      24 -> {
      }

      29 -> {
        delegate = AnalyticsTracker()
      }

      else -> {
        delegate = MultiplexHandler(25)
      }
    }
  }

  /**
   * The first argument of the result is 0 for a missing or non-image MIME type, 1 for an image
   * type not handled at this SDK level, and 4 otherwise. For example, image/avif gives 1 on SDK 33
   * and 4 on SDK 34, and image/heic gives 4 from SDK 26 on.
   */
  fun getImageFormatSupport(format: TrackFormat): Int {
    val mimeType = format.sampleMimeType
    if (mimeType == null || !MimeTypeUtil.isImage(mimeType)) {
      return RendererSupport.create(0, 0, 0, 0)
    }
    val sdkInt = Platform.sdkInt
    when (mimeType) {
      "image/avif" -> {
        if (sdkInt < 34) return RendererSupport.create(1, 0, 0, 0)
      }
      "image/heic", "image/heif" -> {
        if (sdkInt < 26) return RendererSupport.create(1, 0, 0, 0)
      }
      "image/jpeg", "image/png", "image/webp", "image/bmp" -> {
      }
      else -> return RendererSupport.create(1, 0, 0, 0)
    }
    return RendererSupport.create(4, 0, 0, 0)
  }

  override fun isEnabled(): Boolean {
    // Only checks the delegate's type; the answer is always false.
    delegate as StateHolder
    return false
  }

  /**
   * Needs the PageFetcherSnapshot delegate from the tag-10 constructor. The hint is passed on as
   * an AccessHint when it is one and as null otherwise, and it is always wrapped in a
   * TaggedAction.
   */
  fun setViewportHint(viewportHint: ViewportHint) {
    val hintHandler = (delegate as PageFetcherSnapshot).hintHandler
    val state = hintHandler.delegate as StateHolder
    state.applyHint(if (viewportHint is AccessHint) viewportHint else null, TaggedAction(viewportHint, 13))
  }

  /**
   * Commit and lookup run while holding the store's lock, so no other code that synchronizes on
   * the store can act between them. The result is null when the store has no snapshot for the key.
   */
  fun getCachedEntry(): CacheEntry? {
    val editor = delegate as CacheEditor
    val store = editor.store as CacheStore
    val snapshot = synchronized(store) {
      editor.commit(true)
      store.get((editor.key as CacheKey).value)
    }
    return if (snapshot != null) CacheEntry(snapshot) else null
  }

  /**
   * Tag 13 reads the per-component spring, so index must be below the vector size. Tag 14 ignores
   * index. Any other tag casts the whole delegate.
   */
  fun getSegment(index: Int): FloatSpec {
    val type = tag
    return when {
      type == 13 -> (delegate as Array<FloatSpring>)[index]
      type == 14 -> delegate as FloatSpring
      else -> delegate as FloatSpec
    }
  }

  /**
   * The single value is wrapped in a one-element array for the zipper. A null result fails the
   * requireNonNull check with the given message.
   */
  override fun apply(o: Any?): Any? {
    val apply = ((delegate as ZipCoordinator).zipper as ArrayMapper).apply(arrayOf<Any?>(o))
    RxSchedulers.requireNonNull(apply, "The zipper returned a null value")
    return apply
  }

  /**
   * The delegate LongMap, from kind 17, keeps each pointer's last state by id across calls. Every
   * event becomes a PointerChange that pairs its current values with the previous ones. The
   * changes map is sized to the event count.
   */
  fun buildItems(
    events: TaggedValue,
    mapper: PositionMapper
  ): TaggedPair {
    val previous = delegate as LongMap
    val changes = LongMap((events.value as List<*>).size)

    val items = events.value as List<*>

    val size = items.size
    for (index in 0 until size) {
      val event = items[index] as PointerEvent
      val id = event.id
      // A pointer with no saved state uses its own uptime and position as the previous values,
      // with previousDown false. For example, pointer 5 pressed at uptime 100 and then moved at
      // 116 gives a second change with previousUptime 100 and previousDown true.
      val state = previous.get(id) as PointerState?
      val previousUptime: Long
      val previousPosition: Long
      val previousDown: Boolean
      if (state == null) {
        previousUptime = event.uptime
        previousPosition = event.position
        previousDown = false
      } else {
        previousUptime = state.uptime
        previousDown = state.down
        // The saved state holds a screen position, so it is mapped to local coordinates before
        // being compared with the event's position.
        previousPosition = mapper.toLocal(state.screenPosition)
      }

      changes.set(
        event.id,
        PointerChange(
          event.id, event.uptime, event.position, event.down, event.pressure, previousUptime,
          previousPosition, previousDown, event.type, event.historical, event.scrollDelta, event.originalPosition
        )
      )

      // Remember pointers that are still down; forget the others.
      val down = event.down
      if (down) {
        previous.set(id, PointerState(event.uptime, event.screenPosition, down))
      } else {
        previous.remove(id)
      }
    }

    // Returns the new changes together with the original events under tag 10.
    return TaggedPair(10, changes, events)
  }

  /** Runs [block] in its own scope; a closing raised for this adapter ends the call quietly. */
  suspend fun fetchAsync(index: Int, block: suspend () -> Unit) {
    try {
      coroutineScope {
        fetchAsyncBlock(index, this@DelegatingAdapter, block)
      }
    } catch (ex: AdapterClosedException) {
      if (ex.owner !== this) {
        throw ex
      }
    }
  }

  /**
   * The four sampling methods forward to the StateHolder built by the float constructor (tag 16).
   */
  override fun sampleAt(time: Long, first: ValueVector, second: ValueVector, third: ValueVector): ValueVector {
    return (delegate as StateHolder).sampleAt(time, first, second, third)
  }

  override fun interpolateAt(time: Long, first: ValueVector, second: ValueVector, third: ValueVector): ValueVector {
    return (delegate as StateHolder).interpolateAt(time, first, second, third)
  }

  override fun interpolate(first: ValueVector, second: ValueVector, third: ValueVector): ValueVector {
    return (delegate as StateHolder).interpolate(first, second, third)
  }

  override fun evaluateLong(first: ValueVector, second: ValueVector, third: ValueVector): Long {
    return (delegate as StateHolder).evaluateLong(first, second, third)
  }

  /**
   * With tag 4, positions shift by one while the header is shown, so an insert at 0 is reported at
   * 1. Other tags forward positions unchanged to the ItemNotifier.
   */
  override fun onItemRangeInserted(position: Int, count: Int) {
    when (tag) {
      4 -> (delegate as OffsetListAdapter).let { adapter -> adapter.updateCallback.onItemRangeInserted(position + if (adapter.headerState.shown) 1 else 0, count) }
      else -> (delegate as ItemNotifier).notifyItemRangeInserted(position, count)
    }
  }

  override fun onItemRangeChanged(position: Int, count: Int, payload: Any?) {
    when (tag) {
      4 -> (delegate as OffsetListAdapter).let { adapter -> adapter.updateCallback.onItemRangeChanged(position + if (adapter.headerState.shown) 1 else 0, count, payload) }
      else -> (delegate as ItemNotifier).notifyItemRangeChanged(position, count, payload)
    }
  }

  override fun onItemRangeRemoved(position: Int, count: Int) {
    when (tag) {
      4 -> (delegate as OffsetListAdapter).let { adapter -> adapter.updateCallback.onItemRangeRemoved(position + if (adapter.headerState.shown) 1 else 0, count) }
      else -> (delegate as ItemNotifier).notifyItemRangeRemoved(position, count)
    }
  }

  override fun onItemRangeMoved(from: Int, to: Int) {
    when (tag) {
      // Both ends of the move shift by the same offset, so a move from 2 to 5 with the header
      // shown is reported as 3 to 6.
      4 -> (delegate as OffsetListAdapter).let { adapter ->
        val offset = if (adapter.headerState.shown) 1 else 0
        adapter.updateCallback.onItemRangeMoved(from + offset, to + offset)
      }
      else -> (delegate as ItemNotifier).notifyItemMoved(from, to)
    }
  }

  /**
   * Success, completion and error all go to the ForwardingObserver's downstream, which must be a
   * ResultObserver.
   */
  override fun onSuccess(t: Any?) {
    ((delegate as ForwardingObserver).downstream as ResultObserver).onSuccess(t)
  }

  override fun onComplete() {
    ((delegate as ForwardingObserver).downstream as ResultObserver).onComplete()
  }

  override fun onError(error: Throwable) {
    ((delegate as ForwardingObserver).downstream as ResultObserver).onError(error)
  }

  override fun onSubscribe(d: Cancellable) {
    Disposables.setOnce(delegate as ForwardingObserver, d)
  }

  /**
   * Placeholder, skip and progress notices are ignored.
   */
  override fun onPlaceholder(index: Int) = Unit

  override fun onSkipped(loaded: Int) = Unit

  override fun onProgress(loaded: Int, total: Float) = Unit

  /**
   * Opening the presenter's own menu returns false and records nothing. Any other submenu has its
   * item id stored as openSubMenuId, and the result is then the callback's answer, or false when
   * there is no callback.
   */
  override fun onSubMenuOpened(menu: MenuModel): Boolean {
    val presenter = delegate as SubMenuPresenter
    return if (menu === presenter.menu) false else {
      presenter.openSubMenuId = (menu as SubMenuModel).item.itemId
      val callback = presenter.callback
      if (callback != null) callback.onSubMenuOpened(menu) else false
    }
  }

  /**
   * Here the delegate must be an ActionMenuView, while onSubMenuOpened and onCloseMenu expect a
   * SubMenuPresenter.
   */
  override fun onSubMenuClosed(menu: MenuModel) {
    val callback = (delegate as ActionMenuView).mMenuBuilderCallback
    if (callback != null) callback.onSubMenuClosed(menu)
  }

  /**
   * Closing a submenu first closes its root menu, passing false, and then notifies the callback.
   */
  override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
    if (menu is SubMenuModel) {
      menu.parentMenu.getRootMenu().close(false)
    }
    val callback = (delegate as SubMenuPresenter).callback
    callback?.onCloseMenu(menu, allMenusAreClosing)
  }

  /**
   * Returns true as soon as any provider handles the item. It returns false when there is no
   * listener or when neither the providers nor the toolbar listener handle it.
   */
  override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
    val listener = (delegate as ActionMenuView).mOnMenuItemClickListener
    if (listener != null) {
      val toolbar = (listener as ToolbarMenuListener).toolbar
      // Menu providers get the item first, then the toolbar's own listener.
      val iterator = (toolbar.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<*>).iterator()
      while (iterator.hasNext()) {
        if ((iterator.next() as ProviderEntry).provider.handleMenuItem(item)) {
          return true
        }
      }
      val clickListener = toolbar.mOnMenuItemClickListener
      return clickListener?.onMenuItemClick(item) ?: false
    }
    return false
  }

  override fun onFlushPageLoadingTimes() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
  }

  /**
   * States 6, 7 and 8 are logged as errors, with data cast to the throwable. Every other state is
   * logged at debug level, and unknown states log an empty message. The receiver's result code is
   * set to the state in all cases.
   */
  override fun onInstallResult(state: Int, data: Any?) {
    val message = when (state) {
      1 -> "RESULT_INSTALL_SUCCESS"
      2 -> "RESULT_ALREADY_INSTALLED"
      3 -> "RESULT_UNSUPPORTED_ART_VERSION"
      4 -> "RESULT_NOT_WRITABLE"
      5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
      6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
      7 -> "RESULT_IO_EXCEPTION"
      8 -> "RESULT_PARSE_EXCEPTION"
      10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
      11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
      else -> ""
    }
    if (state != 6 && state != 7 && state != 8) {
      Log.d("ProfileInstaller", message)
    } else {
      Log.e("ProfileInstaller", message, data as Throwable?)
    }
    (delegate as ProfileInstallReceiver).setResultCode(state)
  }

  /**
   * The threaded adapter is used on SDK 31 and later, and on SDK 28 to 30 only when the delegate
   * is a context whose package manager reports the named system feature. Every other case,
   * including all SDKs below 23, uses the adapter from AnalyticsTracker.
   */
  @Throws(IOException::class)
  override fun createAdapter(
    commentsInteractor: CommentsInteractor
  ): CodecAdapter {
    var flag = false

    val owner = delegate
    val sdkInt = Platform.sdkInt
    val adapter: CodecAdapter
    if (sdkInt >= 23) {
      if (sdkInt >= 31) {
        flag = true
      } else {
        // A null delegate skips the feature check, so SDK 23 to 30 then falls back to the
        // AnalyticsTracker adapter.
        val context = owner as ContextWrapper?
        if (context != null && sdkInt >= 28 && context.packageManager
            .hasSystemFeature("com.amazon.hardware.tv_screen")) {
          flag = true
        }
      }

      if (flag) {
        val trackType = MimeTypeUtil.trackTypeOf((commentsInteractor.format as TrackFormat).sampleMimeType)
        Logger.info("DMCodecAdapterFactory", ("Creating an asynchronous MediaCodec adapter for track type " +
            Platform.trackTypeName(trackType)))
        // Both suppliers are built for the same track type, with indices 0 and 1.
        adapter = TaggedValue(25, ThreadSupplier(trackType, 0),
          ThreadSupplier(trackType, 1)).createAdapter(commentsInteractor)
      } else {
        adapter = AnalyticsTracker().createAdapter(commentsInteractor)
      }
    } else {
      adapter = AnalyticsTracker().createAdapter(commentsInteractor)
    }

    return adapter
  }
}
