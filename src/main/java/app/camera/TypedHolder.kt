/*
 * Gives several unrelated holder types one base. Each constructor fixes kind and fills the untyped
 * slots first and second, and each helper casts those slots to what one constructor stored, so a
 * helper works only on instances built that way. Kind 1 formats and searches a name with
 * CookiePair parameters, kind 2 keeps a ChangeReceiver registered for createFilter's actions, and
 * kind 4 forwards invalidation to a CallbackTracker. Other helpers cover enum lookup, menu item
 * wrapping, sparse arrays and grid spans computed from the abstract getSpanSize.
 */
package app.camera

import android.content.Context
import android.content.IntentFilter
import android.hardware.camera2.CameraDevice
import android.util.SparseIntArray
import android.view.MenuItem
import broadcast.ChangeReceiver
import callbacks.HolderCallback
import compat.DeviceParams
import config.HolderConfig
import containers.ItemWrapper
import datasource.InvokeCallback
import datasource.LoadRequest
import datasource.OnInvalidatedCallback
import datasource.SourceType
import delegate.AppDelegate
import functions.HolderInitializer
import app.ui.lambdas.CookiePair
import headers.HeaderUtils
import menu.ExtendedMenuItem
import sync.SyncRangeMerger
import tracking.CallbackTracker
import unnamed.MessageFormatter
import wrapper.MenuItemWrapper

// Base class shared by several unrelated holders; [kind] tells which constructor was used.
abstract class TypedHolder {
    @JvmField
    val kind: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(name: String, params: List<CookiePair>) {
        kind = 1
        first = name
        second = params
    }

    constructor(context: Context) {
        kind = 3
        first = context
    }

    constructor(device: CameraDevice, params: DeviceParams) {
        kind = 6
        first = device
        second = params
    }

    constructor(entries: HashMap<*, *>) {
        kind = 0
        first = entries
        // second holds a Lazy, so HolderInitializer runs the first time its value is read, not
        // here.
        second = lazy(HolderInitializer(this, 5))
    }

    constructor(type: SourceType) {
        kind = 4
        first = type
        second = CallbackTracker(InvokeCallback.DEFAULT, HolderCallback(this, 25))
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 7 keeps a two-element array for updateSpan. Any other kind passed here gets two
            // SparseIntArrays instead.
            7 -> second = IntArray(2)
            else -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
        }
    }

    constructor(delegate: AppDelegate) {
        kind = 2
        second = delegate
    }

    abstract fun getRange(id: Int): IntArray
    abstract fun resolve(data: SyncRangeMerger, env: LoadRequest): Any
    abstract fun createFilter(): IntentFilter
    abstract fun getSpanSize(position: Int): Int
    abstract fun createInstance(next: HolderConfig?): TypedHolder
    abstract fun getOffsets(id: Int): IntArray
    abstract fun mapKey(up: Any): Any
    abstract fun getCount(): Int
    abstract fun reset()

    override fun toString(): String {
        return when (kind) {
            1 -> {
                var acc: String = (first as String)
                val params: List<CookiePair> = (second as List<CookiePair>)
                if (!params.isEmpty()) {
                    // Capacity estimate: each parameter adds its name, its value and 3 characters
                    // for the semicolon, space and equals sign. Quoting can exceed the estimate,
                    // and the builder then grows. Example: name text/plain with charset=utf-8
                    // gives text/plain; charset=utf-8.
                    val estimatedLength: Int = acc.length + params.sumOf { it.name.length + it.value.length + 3 }
                    val sb: StringBuilder = StringBuilder(estimatedLength)
                    sb.append(acc)
                    for (param in params) {
                        val nv: String = param.value
                        sb.append("; ")
                        sb.append(param.name)
                        sb.append("=")
                        if (HeaderUtils.needsQuoting(nv)) {
                            sb.append(HeaderUtils.quote(nv))
                        } else {
                            sb.append(nv)
                        }
                    }
                    acc = sb.toString()
                }
                acc
            }
            else -> super.toString()
        }
    }

    public fun register() {
        // Unregistering first keeps at most one registration alive, and an empty filter leaves
        // nothing registered.
        unregister()

        val filter: IntentFilter = createFilter()
        if (filter.countActions() == 0)
            return

        // unregister has just cleared first, so each registration gets a new ChangeReceiver.
        if (first == null)
            first = ChangeReceiver(this, 3)

        (second as AppDelegate).context.registerReceiver(first as ChangeReceiver, filter)
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * and that exception is ignored here. first is cleared in both cases.
     */
    public fun unregister() {
        (first as ChangeReceiver?)?.let {
            try {
                (second as AppDelegate).context.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // the receiver was not registered
            }
            first = null
        }
    }

    /**
     * Matches names ignoring case and returns the value of the first match, or null when none
     * matches.
     */
    fun headerValue(name: String): String? {
        val params = second as List<CookiePair>
        for (param in params) {
            if (param.name.equals(name, ignoreCase = true)) {
                return param.value
            }
        }
        return null
    }

    fun getText(): String {
        val text = first as String?
        if (text != null) {
            return text
        }
        throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
    }

    public fun invalidateData() {
        (second as CallbackTracker).invalidate()
    }

    public fun addInvalidatedCallback(cb: OnInvalidatedCallback) {
        (second as CallbackTracker).register(cb)
    }

    public fun removeInvalidatedCallback(cb: OnInvalidatedCallback) {
        (second as CallbackTracker).unregister(cb)
    }

    public fun isInitialized(): Boolean {
        return (second as CallbackTracker).invalid
    }

    public fun clearSparse() {
        (first as SparseIntArray).clear()
    }

    /**
     * A key that is missing or mapped to null fails with IllegalArgumentException.
     */
    fun toEnum(key: Any?): Enum<*> {
        return (first as HashMap<Any?, Any?>)[key] as Enum<*>?
            ?: throw IllegalArgumentException(MessageFormatter.format(key, "unknown associated enum value "))
    }

    /**
     * Only ExtendedMenuItem instances are wrapped. The ItemWrapper cache is created on first use,
     * and a new wrapper is built with the Context in first only when the cache has none for the
     * item.
     */
    public fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item !is ExtendedMenuItem) {
            return item
        }
        if ((second as ItemWrapper?) == null) {
            second = ItemWrapper(0)
        }
        val objMap = second as ItemWrapper

        var wrapper = objMap.get(item) as MenuItem?
        if (wrapper == null) {
            wrapper = MenuItemWrapper(first as Context, item)
            objMap.put(item, wrapper)
        }
        return wrapper
    }

    /**
     * Returns null for a negative value or for two equal values. Otherwise both values go into the
     * single array held in second, which is returned, so a later call overwrites what an earlier
     * caller got.
     */
    public fun updateSpan(first: Int, second: Int): IntArray? {
        if (!(first >= 0 && second >= 0 && first != second))
            return null

        val span = this.second as IntArray
        span[0] = first
        span[1] = second
        return span
    }

    /**
     * An item as wide as the row starts at 0. Otherwise the method walks the earlier items in rows
     * of requestedSpanSize columns. A row that fills exactly resets the start to 0, and an item
     * that overflows opens a new row starting after its own size. Example with span count 3 and
     * sizes 2, 2: for position 1 the walk ends at 2, and 2 plus 2 exceeds 3, so it returns 0.
     */
    fun getSpanStart(position: Int, requestedSpanSize: Int): Int {
        val spanSize: Int = getSpanSize(position)
        if (spanSize == requestedSpanSize) {
            return 0
        }
        var startPos: Int = 0
        for (i in 0 until position) {
            val size: Int = getSpanSize(i)
            startPos += size
            if (startPos == requestedSpanSize) {
                startPos = 0
            } else if (startPos > requestedSpanSize) {
                startPos = size
            }
        }
        return if (startPos + spanSize <= requestedSpanSize) startPos else 0
    }

    /**
     * Uses the same row walk as getSpanStart but counts rows in col, and the final +1 moves an
     * item that does not fit onto the next row. Example with span count 3 and sizes 2, 2, 1:
     * position 1 gives 1. Position 2 also gives 1, because the walk ends with 2 columns used in
     * row 1 and the size-1 item fits.
     */
    fun getSpanIndex(position: Int, requestedSpanSize: Int): Int {
        val spanSize: Int = getSpanSize(position)
        var span: Int = 0
        var col: Int = 0
        for (i in 0 until position) {
            val size: Int = getSpanSize(i)
            span += size
            if (span == requestedSpanSize) {
                span = 0
                col += 1
            } else if (span > requestedSpanSize) {
                span = size
                col += 1
            }
        }
        return if (span + spanSize <= requestedSpanSize) col else col + 1
    }
}
