/*
 * Behaves as one of many small helpers chosen by the integer kind that each constructor sets, with
 * the untyped slots primary and secondary holding that helper's state. Most methods cast these
 * slots to the types their kind stored, so a method called on an instance built for a different
 * kind fails with a ClassCastException. Several method groups share the slots. The date-format
 * append methods add printer/parser pairs to the ArrayList in primary and clear the formatter
 * cached in secondary, which getOrCreateFormatter rebuilds on demand. The camera use-case methods
 * read the LinkedHashMap of attach info in secondary, and the DRM methods keep a set of sessions
 * plus the one being provisioned. Other kinds wrap view bounds checks, an LRU digest cache with
 * pooled hashers, an operation registry, caption track outputs, retry buses and observers that
 * forward results or complete futures.
 */
package app.shared

import activity.HostActivity
import android.media.MediaCodec
import android.os.Handler
import android.os.SystemClock
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import audio.AudioResolver
import audiosupport.AudioDefaults
import availability.AvailabilityChecker
import binders.TaggedBinder
import builders.ConfigScope
import cachekey.CacheKey
import caching.HexDigits
import caching.LruMap
import callbacks.IndexedCallback
import cameraconfig.AudioProfile
import cameraconfig.SessionConfig
import cameraconfig.StreamSpec
import cameraconfig.UseCaseAttachInfo
import cameraconfig.UseCaseConfig
import cameraconfig.ValidatingConfigBuilder
import cameracore.CameraCancelledException
import cameracore.SessionResult
import checks.Checks
import collections.CountMap
import collections.ElementSet
import collections.EmptyMaps
import collections.IntCell
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.c2_2
import com.google.android.gms.internal.measurement.g1_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.p_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.v_2
import common.KeySelector
import common.TextJoin
import concurrency.CancellableFuture
import concurrency.ResultCompleter
import contacts.ContactSearchBlock
import crash.TrimmingStrategy
import dbflow.QueryFlows
import digest.DigestHolder
import disposables.Handle
import drm.KeySession
import drm.PendingRequest
import equality.EqualityCheck
import extractor.CaptionData
import extractor.OutputFactory
import extractor.SampleOutput
import formatting.AlternativesParser
import formatting.CharLiteral
import formatting.CompositeFormat
import formatting.DateFormatter
import formatting.DateParser
import formatting.ExactDigitsField
import formatting.FieldParser
import formatting.FieldPrinter
import formatting.FractionField
import formatting.ParserAdapter
import formatting.TextField
import formatting.TextLiteral
import formatting.VariableDigitsField
import formatting.ZeroPaddedField
import futures.ResultCallback
import geometry.InsetValues
import image.ImageUrlFormatter
import immutable.FrozenCollection
import immutable.FrozenList
import insets.InsetsListener
import insets.WindowInsetsState
import iteration.WrappedIterator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import layout.BoundsCallback
import loading.LoadIds
import logging.CameraLog
import markup.DomNode
import markup.RenderSettings
import media.AudioSpec
import mediaformat.MimeNames
import mediaformat.TrackFormat
import mediaformat.TrackFormatBuilder
import mediautil.ByteReader
import mediautil.MediaChecks
import mediautil.Platform
import operators.PeekOperator
import org.joda.time.DateTimeFieldType
import org.jsoup.SerializationException
import app.persistence.dao.ContactDao
import pooling.ObjectPool
import pooling.PayloadBus
import pools.PoolFactories
import queries.TaggedCallable
import reactive.ResultObserver
import recycler.ViewBounds
import retry.RetryCallbacks
import retry.RetryController
import solver.LayoutVariable
import solver.PriorityRow
import sqlite.PooledQuery
import sqlite.QueryStatement
import statusbar.InsetOffsets
import support.TaggedSupport
import suppliers.ValueSupplier
import tasks.TaskCompletion
import textprocessing.ProcessingEditableFactory
import textprocessing.ProcessingTextWatcher
import tracks.TrackFormats
import traversal.DomVisitor
import ts.TrackIds
import unnamed.Builders
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Multi-purpose wrapper that dispatches method calls based on a type tag.
 * Each instance represents one distinct piece of behavior, keyed by [kind].
 */
class TaggedHolder : ValueSupplier,
    ResultCallback,
    InsetsListener,
    TrimmingStrategy,
    DomVisitor,
    EqualityCheck,
    RetryCallbacks,
    ResultObserver {

    /**
     * Tag fixed at construction; toString, handleError and onSuccess branch on it, and it decides
     * which types primary and secondary must hold for the other methods to work.
     */
    @JvmField
    val kind: Int

    /**
     * First state slot; its type depends on kind, for example the camera ID String for kind 5 or
     * the printer/parser ArrayList for kind 10.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second state slot; for the formatter kind it caches the built formatter and is reset to null
     * by every append, for kind 5 it holds the use case map, for kind 25 the session being
     * provisioned.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots exactly as given with no default state, so the caller must pass the types
     * that the kind's methods cast to.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The flag only selects this argument order.
    constructor(kind: Int, secondary: Any?, primary: Any?, swapped: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 21: a name with its parameter list, which toString renders as the name followed by the
     * parameters joined with semicolons.
     */
    constructor(name: String, parameters: ArrayList<*>) {
        kind = 21
        primary = name
        secondary = parameters
    }

    /**
     * Kind 18, used by searchContacts: the formatter argument is not kept, the DAO goes into
     * primary and the remaining interface argument into secondary.
     */
    constructor(imageUrlFormatter: ImageUrlFormatter, dao: ContactDao, coyoApiInterface: CoyoApiInterface) {
        kind = 18
        primary = dao
        secondary = coyoApiInterface
    }

    /**
     * Kind 11: primary holds the strategies tried by trimStackTrace, and secondary holds a
     * TaggedSupport that trimStackTrace calls when the trace is still longer than its limit.
     */
    constructor(strategies: Array<TrimmingStrategy>) {
        kind = 11
        primary = strategies
        secondary = TaggedSupport(10)
    }

    /**
     * Kind 19: one output slot per caption format, all null until buildCaptionTracks fills them,
     * so parseCaptionData called before that passes on an array of nulls.
     */
    constructor(formats: List<*>) {
        kind = 19
        primary = formats
        secondary = arrayOfNulls<SampleOutput>(formats.size)
    }

    /**
     * Kind 15 keeps the row in secondary and leaves primary null, so toString skips the strengths
     * loop until primary is set.
     */
    constructor(row: PriorityRow) {
        kind = 15
        secondary = row
    }

    /**
     * Kind 5: use case attach info keyed by use case name in insertion order; the camera ID is
     * only used in the log line of getActiveUseCaseConfigs.
     */
    constructor(cameraId: String) {
        kind = 5
        secondary = LinkedHashMap<String, UseCaseAttachInfo>()
        primary = cameraId
    }

    /**
     * Kind 0: secondary is a lazy with LazyThreadSafetyMode.NONE, so getInputMethodManager runs
     * the initializer on first access without locking and should be called from one thread.
     */
    constructor(view: View) {
        kind = 0
        primary = view
        secondary = lazy(LazyThreadSafetyMode.NONE, IndexedCallback(this, 15))
    }

    /**
     * Kind 1: the CountMap in secondary counts kept elements per key for removeDuplicates, and the
     * KeySelector in primary also serves isEquivalent.
     */
    constructor(keySelector: KeySelector) {
        kind = 1
        primary = keySelector
        val emptyMap = EmptyMaps.countMap
        secondary = CountMap()
    }

    /**
     * Kind 29: findViewByCriteria and isViewVisible both reuse this single ViewBounds and
     * overwrite its fields on every check.
     */
    constructor(callback: BoundsCallback) {
        kind = 29
        primary = callback
        val bounds = ViewBounds()
        bounds.flags = 0
        secondary = bounds
    }

    /**
     * Builds the default state for kinds that need no arguments; any kind not listed below gets
     * two empty LinkedHashMaps.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                // Kind 8: an LRU cache of computed digests plus a thread-safe pool from which
                // getOrComputeDigest acquires DigestHolder objects.
                primary = LruMap(1000L)
                secondary = PoolFactories.threadSafe(10, TaggedSupport(6))
            }

            10 -> {
                // Kind 10: the printer/parser list filled by the append methods; secondary stays
                // null until getOrCreateFormatter caches a formatter.
                primary = ArrayList<Any?>()
            }

            // Kind 12 leaves both slots null.
            12 -> {}

            14 -> {
                // Kind 14: an empty AtomicReference paired with an IntCell starting at 0.
                primary = AtomicReference<Any?>()
                secondary = IntCell(0)
            }

            16 -> {
                // Kind 16: primary maps operation keys to the group that handles them, and
                // secondary is the fallback group that evaluateOperation uses for keys with no
                // entry.
                primary = HashMap<String, t_2>()
                secondary = t_2(6)

                // Each group below is filled with its operations and then registered, so each of
                // its operation keys points at it; a key registered by two groups keeps the later
                // group.
                val bitwise = t_2(0)
                val bitwiseOps = bitwise.a
                bitwiseOps.add(v_2.BITWISE_AND)
                bitwiseOps.add(v_2.BITWISE_LEFT_SHIFT)
                bitwiseOps.add(v_2.BITWISE_NOT)
                bitwiseOps.add(v_2.BITWISE_OR)
                bitwiseOps.add(v_2.BITWISE_RIGHT_SHIFT)
                bitwiseOps.add(v_2.BITWISE_UNSIGNED_RIGHT_SHIFT)
                bitwiseOps.add(v_2.BITWISE_XOR)
                registerOperations(bitwise)

                val comparison = t_2(1)
                val comparisonOps = comparison.a
                comparisonOps.add(v_2.EQUALS)
                comparisonOps.add(v_2.GREATER_THAN)
                comparisonOps.add(v_2.GREATER_THAN_EQUALS)
                comparisonOps.add(v_2.IDENTITY_EQUALS)
                comparisonOps.add(v_2.IDENTITY_NOT_EQUALS)
                comparisonOps.add(v_2.LESS_THAN)
                comparisonOps.add(v_2.LESS_THAN_EQUALS)
                comparisonOps.add(v_2.NOT_EQUALS)
                registerOperations(comparison)

                val control = t_2(2)
                val controlOps = control.a
                controlOps.add(v_2.APPLY)
                controlOps.add(v_2.BLOCK)
                controlOps.add(v_2.BREAK)
                controlOps.add(v_2.CASE)
                controlOps.add(v_2.DEFAULT)
                controlOps.add(v_2.CONTINUE)
                controlOps.add(v_2.DEFINE_FUNCTION)
                controlOps.add(v_2.FN)
                controlOps.add(v_2.IF)
                controlOps.add(v_2.QUOTE)
                controlOps.add(v_2.RETURN)
                controlOps.add(v_2.SWITCH)
                controlOps.add(v_2.TERNARY)
                registerOperations(control)

                val logical = t_2(3)
                val logicalOps = logical.a
                logicalOps.add(v_2.AND)
                logicalOps.add(v_2.NOT)
                logicalOps.add(v_2.OR)
                registerOperations(logical)

                val loops = t_2(4)
                val loopOps = loops.a
                loopOps.add(v_2.FOR_IN)
                loopOps.add(v_2.FOR_IN_CONST)
                loopOps.add(v_2.FOR_IN_LET)
                loopOps.add(v_2.FOR_LET)
                loopOps.add(v_2.FOR_OF)
                loopOps.add(v_2.FOR_OF_CONST)
                loopOps.add(v_2.FOR_OF_LET)
                loopOps.add(v_2.WHILE)
                registerOperations(loops)

                val arithmetic = t_2(5)
                val arithmeticOps = arithmetic.a
                arithmeticOps.add(v_2.ADD)
                arithmeticOps.add(v_2.DIVIDE)
                arithmeticOps.add(v_2.MODULUS)
                arithmeticOps.add(v_2.MULTIPLY)
                arithmeticOps.add(v_2.NEGATE)
                arithmeticOps.add(v_2.POST_DECREMENT)
                arithmeticOps.add(v_2.POST_INCREMENT)
                arithmeticOps.add(v_2.PRE_DECREMENT)
                arithmeticOps.add(v_2.PRE_INCREMENT)
                arithmeticOps.add(v_2.SUBTRACT)
                registerOperations(arithmetic)

                val variables = t_2(7)
                val variableOps = variables.a
                variableOps.add(v_2.ASSIGN)
                variableOps.add(v_2.CONST)
                variableOps.add(v_2.CREATE_ARRAY)
                variableOps.add(v_2.CREATE_OBJECT)
                variableOps.add(v_2.EXPRESSION_LIST)
                variableOps.add(v_2.GET)
                variableOps.add(v_2.GET_INDEX)
                variableOps.add(v_2.GET_PROPERTY)
                variableOps.add(v_2.NULL)
                variableOps.add(v_2.SET_PROPERTY)
                variableOps.add(v_2.TYPEOF)
                variableOps.add(v_2.UNDEFINED)
                variableOps.add(v_2.VAR)
                registerOperations(variables)
            }

            23 -> {
                // Kind 23: two synchronized weak-keyed maps, whose entries disappear once their
                // keys are garbage collected; failAllCallbacks copies each under its own lock
                // before iterating.
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }

            24 -> {
                // Kind 24: an empty SparseIntArray next to the shared AvailabilityChecker
                // instance.
                val availability = AvailabilityChecker.instance
                primary = SparseIntArray()
                secondary = availability
            }

            25 -> {
                // Kind 25: the set of DRM sessions tracked by addRequest and notifyFailure, with
                // secondary holding the one being provisioned, or null when none is.
                primary = HashSet<Any?>()
            }

            else -> {
                // Unlisted kinds get two empty insertion-ordered maps.
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Kind 22: secondary holds a CryptoInfo.Pattern built with both block counts set to zero, next
     * to the crypto info in primary.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 22
        primary = cryptoInfo
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    /**
     * Kind 9: attaches a text watcher to the EditText and makes it use one process-wide editable
     * factory.
     */
    constructor(editText: EditText) {
        kind = 9
        primary = editText
        val watcher = ProcessingTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked initialization: the outer test skips the lock once the factory exists,
        // and the inner test stops two threads that both passed the outer test from each creating
        // a factory.
        if (ProcessingEditableFactory.instance == null) {
            val lock = ProcessingEditableFactory.lock
            synchronized(lock) {
                if (ProcessingEditableFactory.instance == null) {
                    val factory = ProcessingEditableFactory()
                    try {
                        // Looks up the platform's DynamicLayout change watcher class without
                        // initializing it; if the lookup throws, the field is left unset and the
                        // factory is still installed.
                        ProcessingEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            ProcessingEditableFactory::class.java.classLoader,
                        )
                    } catch (ignored: Throwable) {
                        // The watcher class is optional.
                    }
                    ProcessingEditableFactory.instance = factory
                }
            }
        }
        // Runs whether or not this call created the factory, so every EditText passed here gets
        // the same shared instance.
        editText.setEditableFactory(ProcessingEditableFactory.instance)
    }

    /**
     * Kind 26: the bus in primary is emitted on by retryEvents, and the controller in secondary is
     * used by signalComplete.
     */
    constructor(controller: RetryController, retryEventBus: PayloadBus) {
        kind = 26
        secondary = controller
        primary = retryEventBus
    }

    /**
     * Kind 20: primary holds a FrozenList made from the collection, and secondary holds the int
     * array.
     */
    constructor(collection: FrozenCollection, values: IntArray) {
        kind = 20
        primary = FrozenList.copyOf(collection)
        secondary = values
    }

    /**
     * Walks the children from `childCount` towards `i` and returns the first one whose bounds
     * match the `step` flags, otherwise the last one matching the `maxScroll` flags.
     */
    fun findViewByCriteria(childCount: Int, i: Int, step: Int, maxScroll: Int): View? {
        val bounds = secondary as ViewBounds
        val lm = primary as BoundsCallback
        val parent = lm.parentStart()
        val normalizedOffset = lm.parentEnd()
        // Walks from childCount toward i over a half-open range, so the child at index i is never
        // checked. For example, childCount 0 and i 3 check children 0, 1 and 2; childCount 5 and i
        // -1 check 5 down to 0; equal values check nothing and return null.
        val direction = if (i > childCount) 1 else -1
        var result: View? = null

        var index = childCount

        while (index != i) {
            val itemContainer = when (lm.type) {
                0 -> lm.layoutManager.childAt(index)
                else -> lm.layoutManager.childAt(index)
            }

            val itemStart = lm.childStart(itemContainer)
            val itemEnd = lm.childEnd(itemContainer)

            // The shared bounds object is refilled for every child because boundsMatch reads these
            // four values together with flags.
            bounds.rvStart = parent
            bounds.rvEnd = normalizedOffset
            bounds.childStart = itemStart
            bounds.childEnd = itemEnd

            // A match on the step flags returns at once; a zero flag value turns that test off.
            if (step != 0) {
                bounds.flags = step
                if (bounds.boundsMatch()) {
                    return itemContainer
                }
            }

            // Each later match overwrites result, so the fallback is the last matching child in
            // walk order.
            if (maxScroll != 0) {
                bounds.flags = maxScroll
                if (bounds.boundsMatch()) {
                    result = itemContainer
                }
            }

            index += direction
        }

        return result
    }

    /**
     * Searches contacts page by page (20 per page) and observes the contact table.
     */
    fun searchContacts(pageIndex: Int, searchTerm: String): Flow<*> {
        val dao = primary as ContactDao

        // The clause comes back as a pair of the WHERE fragment and its bind values.
        val clause = ContactDao.buildSearchClause(searchTerm)
        val nameCondition = clause.component1() as String
        val params = clause.component2() as Array<Any?>
        val sql = (
            "\n      SELECT * FROM contact\n      " +
                "WHERE $nameCondition\n      " +
                "ORDER BY " +
                "displayName COLLATE NOCASE " + "ASC" + "\n      " +
                "LIMIT ? OFFSET ?\n    "
            ).trimIndent()
        // LIMIT and OFFSET are bound after the clause's own values, matching the placeholder order
        // in the SQL. For example, pageIndex 2 binds 20 and 40, which selects rows 41 to 60 in
        // name order.
        val mergedParams = params.toMutableList()
        mergedParams.add(20)
        mergedParams.add(pageIndex * 20)

        val query = PayloadBus(sql, mergedParams.toTypedArray())
        val queryPool = PooledQuery.pool
        val contactRows = QueryFlows.copy(query)

        val contactIds = contactRows.sql()
        // The statement pairs the copied query's SQL with a TaggedBinder of kind 17 over the same
        // copy.
        val statement = QueryStatement(contactIds, TaggedBinder(contactRows, 17))

        // The query callable is registered against the contact table through QueryFlows.observe on
        // the DAO's database.
        val observable = QueryFlows.observe(
            dao.database,
            arrayOf("contact"),
            TaggedCallable(12, contactIds, statement, dao),
        )

        // The returned flow runs a ContactSearchBlock that gets the observable, this holder and
        // the search term.
        return flow(ContactSearchBlock(observable, null, this, searchTerm))
    }

    /**
     * Collect all attached use case configs for the holder's camera ID.
     * Returns the combined config and logs the IDs of all attached use cases.
     */
    fun getActiveUseCaseConfigs(): ValidatingConfigBuilder {
        val builder = ValidatingConfigBuilder()
        val activeIds = ArrayList<String>()

        // LinkedHashMap iteration follows insertion order, so the configs are added to the builder
        // and logged in the order the use cases were first put in the map.
        val itr: Iterator<Map.Entry<String, UseCaseAttachInfo>> =
            (secondary as LinkedHashMap<String, UseCaseAttachInfo>).entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            val requirement: UseCaseAttachInfo = entry.value
            // Entries that exist but are not attached are skipped.
            if (requirement.attached) {
                builder.add(requirement.sessionConfig)
                activeIds.add(entry.key)
            }
        }

        val cameraId = primary as String
        CameraLog.debug("UseCaseAttachState", "All use case: $activeIds for camera: $cameraId")

        return builder
    }

    /**
     * Return an unmodifiable collection of the session configs of all attached use cases.
     */
    fun getActiveUseCases(): Collection<*> {
        val activeUseCases = ArrayList<SessionConfig>()

        val itr: Iterator<Map.Entry<String, UseCaseAttachInfo>> =
            (secondary as LinkedHashMap<String, UseCaseAttachInfo>).entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            val requirement: UseCaseAttachInfo = entry.value
            if (requirement.attached) {
                activeUseCases.add(requirement.sessionConfig)
            }
        }

        // Returns an unmodifiable view over a new list, so callers cannot change it and later map
        // changes do not show up in it.
        return Collections.unmodifiableCollection(activeUseCases)
    }

    /**
     * Return an unmodifiable collection of the use case configs of all attached use cases.
     */
    fun getActiveUseCaseStreams(): Collection<*> {
        val activeStreams = ArrayList<UseCaseConfig>()

        val itr: Iterator<Map.Entry<String, UseCaseAttachInfo>> =
            (secondary as LinkedHashMap<String, UseCaseAttachInfo>).entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            val requirement: UseCaseAttachInfo = entry.value
            // Same filter as getActiveUseCases, collecting each attached use case's UseCaseConfig
            // instead of its SessionConfig.
            if (requirement.attached) {
                activeStreams.add(requirement.useCaseConfig)
            }
        }

        return Collections.unmodifiableCollection(activeStreams)
    }

    /**
     * Returns the cached formatter or builds one from the pair list. A single pair whose printer
     * and parser are the same object, or whose parser is null, yields the printer. A single pair
     * with a null printer yields its parser. Any other list, including one where that parser is
     * also null, is wrapped in a CompositeFormat. For example, one appendLiteralChar call stores
     * the same CharLiteral twice, so that literal is used directly.
     */
    fun getOrCreateFormatter(): Any? {
        val printerParsers = primary as ArrayList<*>
        var formatter = secondary

        if (formatter == null) {
            if (printerParsers.size == 2) {
                val printer = printerParsers[0]
                val parser = printerParsers[1]
                if (printer != null) {
                    if (printer === parser || parser == null) {
                        formatter = printer
                    }
                } else {
                    formatter = parser
                }
            }
            if (formatter == null) {
                formatter = CompositeFormat(printerParsers)
            }
            // Cached until the next append method resets secondary to null.
            secondary = formatter
        }

        return formatter
    }

    /**
     * Retrieve the lazily resolved InputMethodManager.
     */
    fun getInputMethodManager(): InputMethodManager {
        // The first call runs the lazy's initializer, and later calls return the same instance.
        return (secondary as Lazy<*>).value as InputMethodManager
    }

    /**
     * Looks up the hex digest for the given key, or computes one if not present.
     * Caches the result in the LRU cache.
     */
    fun getOrComputeDigest(path: CacheKey): String {
        var digest: String?

        synchronized(primary as LruMap) {
            digest = (primary as LruMap).get(path) as String?
        }

        // The cache lock is not held while hashing, so two threads that miss the same key can both
        // compute a digest, and the later put wins.
        if (digest == null) {
            // The holder is released in finally, so it returns to the pool even when updating or
            // digesting throws; MessageDigest.digest() also resets the digest for the holder's
            // next user.
            val hasher = (secondary as ObjectPool).acquire() as DigestHolder

            try {
                path.updateDigest(hasher.messageDigest)
                val sha256 = hasher.messageDigest.digest()

                // HexDigits.buffer is shared static state, so it is filled and turned into a
                // String under its own lock; the String constructor copies the chars before the
                // lock is released.
                synchronized(HexDigits.buffer) {
                    for (i in sha256.indices) {
                        val b = sha256[i]
                        // Each byte becomes two characters, high nibble first. For example, byte
                        // -89 masks to 167, which gives alphabet[10] followed by alphabet[7].
                        val value = b.toInt() and 0xFF
                        HexDigits.buffer[i * 2] = HexDigits.alphabet[value ushr 4]
                        HexDigits.buffer[i * 2 + 1] = HexDigits.alphabet[b.toInt() and 0x0F]
                    }
                    digest = String(HexDigits.buffer)
                }
            } finally {
                (secondary as ObjectPool).release(hasher)
            }
        }

        // Puts the value back on hits as well as misses, each time under the cache lock.
        synchronized(primary as LruMap) {
            (primary as LruMap).put(path, digest)
            return digest!!
        }
    }

    /**
     * Returns `true` if the use case is currently attached.
     */
    fun isUseCaseActive(name: String): Boolean {
        val map = secondary as LinkedHashMap<String, UseCaseAttachInfo>
        // An unknown name reports false instead of failing on the map lookup.
        if (!map.containsKey(name)) {
            return false
        }

        val requirement: UseCaseAttachInfo = map[name]!!
        return requirement.attached
    }

    /**
     * Checks the view's bounds against the parent's bounds using a fixed set of flags.
     */
    fun isViewVisible(itemContainer: View): Boolean {
        val bounds = secondary as ViewBounds
        val lm = primary as BoundsCallback
        val parent = lm.parentStart()
        val normalizedOffset = lm.parentEnd()
        val itemStart = lm.childStart(itemContainer)
        val itemEnd = lm.childEnd(itemContainer)

        bounds.rvStart = parent
        bounds.rvEnd = normalizedOffset
        bounds.childStart = itemStart
        bounds.childEnd = itemEnd
        // Fixed flag value passed to boundsMatch, which decides how it compares the child's bounds
        // with the parent's.
        bounds.flags = 24579

        return bounds.boundsMatch()
    }

    /**
     * Notify all pending requests that an error has occurred.
     */
    fun notifyFailure(error: Exception, isTimeout: Boolean) {
        // Clearing the in-flight session first means the next addRequest dispatches the session it
        // is given.
        secondary = null

        val allRequests = primary as HashSet<KeySession>
        // Takes a snapshot of the requests and clears the set before failing them, so a fail
        // callback that calls addRequest changes the set and not the list being iterated.
        val requestList = FrozenList.copyOf(allRequests)
        allRequests.clear()

        val iterator = requestList.listIterator(0)
        while (iterator.hasNext()) {
            val request = iterator.next() as KeySession
            // Timeouts pass code 1 and all other errors code 3, each together with the same
            // exception.
            request.fail(if (isTimeout) 1 else 3, error)
        }
    }

    /**
     * Add a request to the tracking set and dispatch it if none is in progress.
     */
    fun addRequest(request: KeySession) {
        val allRequests = primary as HashSet<KeySession>
        // The session is tracked even when another one is provisioning; re-adding the same session
        // leaves one entry in the set.
        allRequests.add(request)

        // Only one session provisions at a time; while one is in flight, newly added sessions just
        // stay in the set.
        val current = secondary as KeySession?
        if (current != null) {
            return
        }

        secondary = request

        // The provision request is stored on the session and posted to the session's handler as
        // message 1, with a new load ID from the shared counter and the current elapsed realtime.
        val queue = request.mediaDrm.provisionRequest()
        request.currentProvisionRequest = queue
        val h: Handler = request.requestHandler

        val sdkInt = Platform.sdkInt

        h.obtainMessage(1, PendingRequest(LoadIds.counter.getAndIncrement(), true, SystemClock.elapsedRealtime(), queue))
            .sendToTarget()
    }

    /**
     * Build a two-way printer parser from the accumulated formatter list.
     */
    fun toPrinterParser(): DateFormatter {
        val formatter: Any? = getOrCreateFormatter()

        // A CompositeFormat counts as a printer only if its printers are non-null; any other
        // FieldPrinter counts as one as is.
        val printer: FieldPrinter?
        if (formatter is FieldPrinter && (formatter !is CompositeFormat || formatter.printers != null)) {
            printer = formatter
        } else {
            printer = null
        }

        val parser: FieldParser?
        if (formatter is FieldParser && (formatter !is CompositeFormat || formatter.parsers != null)) {
            parser = formatter
        } else {
            parser = null
        }

        // At least one direction must be supported, otherwise no formatter can be built.
        if (printer == null && parser == null) {
            throw UnsupportedOperationException("Both printing and parsing not supported")
        }

        return DateFormatter(printer, parser)
    }

    /**
     * Build a parser from the accumulated formatter.
     */
    fun toParser(): DateParser {
        val formatter = getOrCreateFormatter()
        // Fails unless the formatter is a FieldParser; a CompositeFormat must also have non-null
        // parsers.
        if (formatter !is FieldParser || (formatter is CompositeFormat && formatter.parsers == null)) {
            throw UnsupportedOperationException("Parsing is not supported")
        }
        return DateParser.of(formatter)
    }

    /**
     * Update a use case entry if it exists in the map, keeping its attached and active state.
     */
    fun updateUseCase(name: String, specConfig: SessionConfig, displayInfo: UseCaseConfig, channelId: StreamSpec, sessions: List<*>) {
        val map = secondary as LinkedHashMap<String, UseCaseAttachInfo>
        // Unknown names are ignored, so this only replaces entries that were already added.
        if (!map.containsKey(name)) {
            return
        }

        val attachState = UseCaseAttachInfo(specConfig, displayInfo, channelId, sessions)
        val existing: UseCaseAttachInfo = map[name]!!
        // The attached and active flags are copied from the old entry, so an update never
        // attaches, detaches or deactivates a use case.
        attachState.attached = existing.attached
        attachState.active = existing.active

        map[name] = attachState
    }

    /**
     * Fails the registered callbacks; when `driverDisconnected` is false only those flagged
     * with `true` are failed.
     */
    fun failAllCallbacks(driverDisconnected: Boolean, disconnected: Status) {
        // Copy the Maps so that they can be iterated over without risking ConcurrentModificationException
        val copy1: HashMap<Any?, Any?>
        synchronized(primary as Map<*, *>) {
            copy1 = HashMap<Any?, Any?>(primary as Map<*, *>)
        }

        val copy2: HashMap<Any?, Any?>
        synchronized(secondary as Map<*, *>) {
            copy2 = HashMap<Any?, Any?>(secondary as Map<*, *>)
        }

        for (entry in copy1.entries) {
            if (driverDisconnected || entry.value as Boolean) {
                // Keys of the first map are not of a type that can be failed here.
                entry.key!!
                throw ClassCastException()
            }
        }

        // An entry is failed when the driver disconnected or when its flag is true; each failed
        // key gets an ApiException wrapping the given Status.
        for (entry in copy2.entries) {
            if (!driverDisconnected && !(entry.value as Boolean)) {
                continue
            }

            (entry.key as TaskCompletion).fail(ApiException(disconnected))
        }
    }

    /**
     * Expressions that are not p_2 are returned unchanged. For the rest, the group registered
     * under the expression's key handles it, or the fallback group in secondary when that key has
     * no entry.
     */
    fun evaluateOperation(scope: ConfigScope, expression: o_2): o_2 {
        val allOperations = primary as HashMap<String?, t_2>
        g1_2.f(scope)

        if (expression !is p_2) {
            return expression
        }

        val arguments = expression.i
        val operationKey = expression.e

        val handler = if (allOperations.containsKey(operationKey)) allOperations[operationKey] as t_2 else secondary as t_2

        return handler.a(operationKey, scope, arguments)
    }

    /**
     * Registers the operation group under the numeric key of each of its operations.
     */
    fun registerOperations(operations: t_2) {
        // Every operation of the group gets an entry, so one group answers several keys;
        // registering another group under the same key replaces the earlier one.
        for (operation in operations.a as ArrayList<v_2>) {
            val key = operation.e.toString()
            (primary as HashMap<String, t_2>)[key] = operations
        }
    }

    /**
     * Emits a retry signal on the retry event bus.
     */
    override fun retryEvents() {
        (primary as PayloadBus).emit(Unit)
    }

    /**
     * Drops elements from the batch once seven elements with the same key have been kept.
     */
    override fun removeDuplicates(b0Var: ElementSet) {
        // Counts start fresh on each call because the map is cleared first.
        val f = secondary as CountMap
        f.clear()
        val iterator = b0Var.iterator()
        while (true) {
            // Elements are read through the wrapped iterator's inner iterator, while removals go
            // through b0Var itself.
            val inner = (iterator as WrappedIterator).inner as Iterator<*>
            if (!inner.hasNext()) {
                return
            }
            val o = inner.next()
            val obj = (primary as KeySelector).keyOf(o)
            val hash = f.indexOf(obj)
            // A key not yet seen starts at 0. For example, the first seven elements with one key
            // raise its count from 0 to 7, and the eighth and every later one with that key are
            // removed.
            var value = if (hash >= 0) f.values[hash] else 0
            if (value == 7) {
                b0Var.remove(o)
                continue
            }
            value++
            f.set(value, obj)
        }
    }

    /**
     * Emits `true` on the controller's signal bus.
     */
    override fun signalComplete() {
        (secondary as RetryController).signals.emit(true)
    }

    /**
     * Returns whether a and b map to equal keys.
     */
    override fun isEquivalent(a: Any?, b: Any?): Boolean {
        val equivalence = primary as KeySelector
        // Compares keys with ==, so two inputs whose keys are both null count as equivalent.
        return equivalence.keyOf(a) == equivalence.keyOf(b)
    }

    /**
     * Trims the stack trace if it exceeds the max depth, using the registered strategy first.
     */
    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 elements or fewer are returned unchanged.
        val maxStackDepth = 1024
        if (stackTrace.size <= maxStackDepth) {
            return stackTrace
        }

        val strategies = primary as Array<TrimmingStrategy>
        var elements: Array<StackTraceElement> = stackTrace

        // Only the strategy at index 0 is tried, and only while the trace is still over the limit.
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (elements.size <= maxStackDepth) {
                break
            }
            elements = strategy.trimStackTrace(stackTrace)
        }

        // A result still over 1024 elements goes to the TaggedSupport in secondary.
        if (elements.size > maxStackDepth) {
            return (secondary as TaggedSupport).trimStackTrace(elements)
        }

        return elements
    }

    /**
     * Adds the formatter's printer and parser as one pair, so the formatter can both print and
     * parse; a null formatter is rejected.
     */
    fun appendFormatter(c: DateFormatter?) {
        if (c == null) {
            throw IllegalArgumentException("No formatter supplied")
        }
        appendPrinterParser(c.printer, c.parser)
    }

    /**
     * A single parser is added on its own. Several parsers become one AlternativesParser, where
     * every entry but the last must be non-null and the last may be null. For example, [p1, p2,
     * null] gives the alternatives p1, p2 and null.
     */
    fun appendParsers(pars: kotlin.Array<out DateParser?>) {
        val len = pars.size
        if (len == 1) {
            val w = pars[0] ?: throw IllegalArgumentException("No parser supplied")
            appendPrinterParser(null, w)
        } else {
            val comp: kotlin.Array<FieldParser?> = kotlin.arrayOfNulls(len)

            for (i in 0 until len - 1) {
                // Parsers that already implement FieldParser are used as they are; others are
                // wrapped in a ParserAdapter.
                comp[i] = pars[i] as? FieldParser ?: (pars[i]?.let { ParserAdapter(it) })
                if (comp[i] == null) {
                    throw IllegalArgumentException("Incomplete parser array")
                }
            }
            comp[len - 1] = pars[len - 1] as? FieldParser ?: (pars[len - 1]?.let { ParserAdapter(it) })
            appendPrinterParser(null, AlternativesParser(comp))
        }
    }

    /**
     * Every append clears the cached formatter so that the next getOrCreateFormatter rebuilds it
     * from the whole list; entries always go in as a printer followed by a parser.
     */
    fun appendPrinterParser(program: FieldPrinter?, bytecode: FieldParser?) {
        secondary = null
        val list = primary as ArrayList<Any?>
        list.add(program)
        list.add(bytecode)
    }

    /**
     * Builds audio settings from the AudioSpec in primary and the AudioProfile in secondary. The
     * channel count comes from the spec unless it is -1, and the sample rate comes from
     * AudioResolver.selectSampleRate given the spec's range, the channel count, the resolved value
     * and the profile rate.
     */
    override fun get(): Any? {
        val mediaSpec = this.primary as AudioSpec
        val format = AudioResolver.resolveSource(mediaSpec)

        // The value from resolveFormat is what ends up in the settings' format field.
        val sampleRate = AudioResolver.resolveFormat(mediaSpec)
        val specChannelCount = mediaSpec.channelCount
        val channelCountRange = mediaSpec.sampleRateRange
        val profile = this.secondary as AudioProfile
        val bitDepth = profile.channelCount
        var finalChannelCount = specChannelCount

        // A spec count of -1 takes the profile's count. For example, spec -1 with profile 2 gives
        // 2, while spec 1 keeps 1 whatever the profile says.
        if (specChannelCount == -1) {
            CameraLog.debug("AudioSrcAdPrflRslvr", "Resolved AUDIO channel count from AudioProfile: $bitDepth")
            finalChannelCount = bitDepth
        } else {
            CameraLog.debug(
                "AudioSrcAdPrflRslvr",
                TextJoin.join(
                    "Media spec AUDIO channel count overrides AudioProfile [AudioProfile channel count: ",
                    ", Resolved Channel Count: ",
                    "]",
                    bitDepth,
                    finalChannelCount,
                ),
            )
        }

        val profileSampleRate = profile.sampleRate
        val correctedSampleRate =
            AudioResolver.selectSampleRate(channelCountRange, finalChannelCount, sampleRate, profileSampleRate)
        val message = TextJoin.join(
            "Using resolved AUDIO sample rate or nearest supported from AudioProfile: ",
            "Hz. [AudioProfile sample rate: ",
            "Hz]",
            correctedSampleRate,
            profileSampleRate,
        )

        CameraLog.debug("AudioSrcAdPrflRslvr", message)

        val defaults = AudioDefaults.items
        val settings = ConfigScope()
        // All four fields are first set to -1 and then overwritten with the resolved values before
        // build.
        val unset: Int = -1
        settings.source = unset
        settings.sampleRate = unset
        settings.channelCount = unset
        settings.format = unset
        settings.source = format
        settings.format = sampleRate
        settings.channelCount = finalChannelCount
        settings.sampleRate = correctedSampleRate
        return settings.build()
    }

    /**
     * Kind 2 treats a CameraCancelledException by cancelling the future in secondary and any other
     * error by completing primary with null; other kinds fail the completer in primary with the
     * error.
     */
    override fun handleError(error: Throwable) {
        val drop = 2
        when (kind) {
            drop -> when (error) {
                is CameraCancelledException -> Checks.checkState(null, (secondary as CancellableFuture).cancel(false))
                else -> Checks.checkState(null, (primary as ResultCompleter).set(null))
            }

            else -> (primary as ResultCompleter).setException(error)
        }
    }

    /**
     * Pads the stored view, or the view passed in when none is stored, with the system bar insets
     * plus an extra top offset taken from the activity, and reports the insets as consumed.
     */
    override fun applyWindowInsets(view: View, windowInsets: WindowInsetsState): WindowInsetsState {
        val a = primary as View?
        val backHandler = secondary as HostActivity

        val systemBars: InsetValues = windowInsets.impl.insetsOf(519)
        if (a != null) {
            a.setPadding(systemBars.left, InsetOffsets.topOffset(backHandler) + systemBars.top, systemBars.right, systemBars.bottom)
        } else {
            view.setPadding(systemBars.left, InsetOffsets.topOffset(backHandler) + systemBars.top, systemBars.right, systemBars.bottom)
        }

        return WindowInsetsState.CONSUMED
    }

    /**
     * Adds one element as both printer and parser, which lets getOrCreateFormatter use it directly
     * when it is the only entry.
     */
    fun appendSingle(stepTwo: Any?) {
        secondary = null
        val list = primary as ArrayList<Any?>
        list.add(stepTwo)
        list.add(stepTwo)
    }

    fun appendFraction(fieldType: DateTimeFieldType?, minDigits: Int, maxDigits: Int) {
        var maxDigits = maxDigits
        if (fieldType == null) {
            throw IllegalArgumentException("Field type must not be null")
        }
        // A maxDigits below minDigits is raised to minDigits. For example, min 3 and max 1 become
        // 3 and 3, which builds a ZeroPaddedField; a min of 0 or 1 builds a VariableDigitsField
        // instead.
        if (maxDigits < minDigits) {
            maxDigits = minDigits
        }
        // Rejects a negative minimum and a maximum of zero or less after raising; for example, min
        // 0 and max 0 fail here.
        if (minDigits < 0 || maxDigits <= 0) {
            throw IllegalArgumentException()
        }
        if (minDigits <= 1) {
            appendSingle(VariableDigitsField(fieldType, maxDigits, false))
        } else {
            appendSingle(ZeroPaddedField(fieldType, maxDigits, false, minDigits))
        }
    }

    /**
     * Rejects counts of zero or less, then adds a field that uses numDigits for both of its digit
     * arguments.
     */
    fun appendFixedDigits(field: DateTimeFieldType, numDigits: Int) {
        if (numDigits <= 0) {
            throw IllegalArgumentException(c2_2.f(numDigits, "Illegal number of digits: "))
        }
        appendSingle(ExactDigitsField(field, numDigits, false, numDigits))
    }

    /**
     * A maxValue below minValue is raised to it first, and the same negative or zero checks as
     * appendFraction apply.
     */
    fun appendUnpaddedRange(field: DateTimeFieldType, minValue: Int, maxValue: Int) {
        var maxValue = maxValue
        if (maxValue < minValue) {
            maxValue = minValue
        }
        if (minValue < 0 || maxValue <= 0) {
            throw IllegalArgumentException()
        }
        appendSingle(FractionField(field, minValue, maxValue))
    }

    fun appendLiteralChar(literal: Char) {
        appendSingle(CharLiteral(literal))
    }

    /**
     * Forwards the error to the observer in primary.
     */
    override fun onError(e: Throwable) {
        (primary as ResultObserver).onError(e)
    }

    /**
     * Forwards the subscription handle to the observer in primary.
     */
    override fun onSubscribe(d: Handle) {
        (primary as ResultObserver).onSubscribe(d)
    }

    /**
     * Kind 2 completes primary with null, and kind 13 completes it with the SessionResult in
     * secondary; both ignore t. Other kinds run the peek action first, and if it throws, the error
     * goes to onError after Checks.throwIfFatal and onSuccess is never reached.
     */
    override fun onSuccess(t: Any?) {
        when (kind) {
            2 -> {
                Checks.checkState(null, (primary as ResultCompleter).set(null))
            }

            13 -> {
                (primary as ResultCompleter).set(secondary as SessionResult)
            }

            else -> {
                val actual = primary as ResultObserver
                try {
                    (secondary as PeekOperator).onSuccessAction.accept(t)
                } catch (e: Throwable) {
                    Checks.throwIfFatal(e)
                    actual.onError(e)
                    return
                }
                actual.onSuccess(t)
            }
        }
    }

    /**
     * Empty text adds nothing; a single character becomes a CharLiteral, and longer text a
     * TextLiteral.
     */
    fun appendLiteral(text: String) {
        if (!text.isEmpty()) {
            if (text.length == 1) {
                appendSingle(CharLiteral(text[0]))
            } else {
                appendSingle(TextLiteral(text))
            }
        }
    }

    /**
     * Wraps the parser in a two-entry AlternativesParser whose second entry is null, and adds it
     * with no printer.
     */
    fun appendParser(parser: DateParser?) {
        requireNotNull(parser) { "No parser supplied" }
        val compPars = arrayOfNulls<FieldParser>(2)
        compPars[0] = parser
        compPars[1] = null
        val defaultParser = AlternativesParser(compPars)

        appendPrinterParser(null, defaultParser)
    }

    /**
     * Same digit rules as appendFraction, with the flag set to true and no null check on the field
     * type.
     */
    fun appendFractionOptional(fieldType: DateTimeFieldType, minDigits: Int, maxDigits: Int) {
        var maxDigits = maxDigits
        if (maxDigits < minDigits) {
            maxDigits = minDigits
        }
        if (minDigits < 0 || maxDigits <= 0) {
            throw IllegalArgumentException()
        }
        if (minDigits <= 1) {
            appendSingle(VariableDigitsField(fieldType, maxDigits, true))
        } else {
            appendSingle(ZeroPaddedField(fieldType, maxDigits, true, minDigits))
        }
    }

    /**
     * An IOException from the writer is rethrown as an unchecked jsoup SerializationException.
     */
    override fun visitHead(p: DomNode, depth: Int) {
        try {
            val writer = this.primary as Appendable
            val r = this.secondary as RenderSettings
            p.writeHead(writer, depth, r)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun visitTail(p: DomNode, depth: Int) {
        // Nodes named #text get no tail output.
        if (p.nodeName() == "#text") {
            return
        }
        try {
            val writer = this.primary as Appendable
            val r = this.secondary as RenderSettings
            p.writeTail(writer, depth, r)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Prints the nine strengths of the LayoutVariable in primary after an opening bracket,
            // then the closing bracket and the variable itself.
            15 -> {
                val variable = primary as LayoutVariable?
                var str = "[ "

                if (variable != null) {
                    for (i in 0 until 9) {
                        str = Builders.builderOf(str).append((primary as LayoutVariable).strengths[i]).append(" ").toString()
                    }
                }

                Builders.builderOfPair(str, "] ").append(primary as LayoutVariable?).toString()
            }

            // The name is followed by a space, then by "; " and the parameters only when there are
            // any. For example, name "text" with ["a", "b"] gives "text ; a;b", and with no
            // parameters gives "text ".
            21 -> {
                val key = primary as String
                val list = secondary as ArrayList<*>
                "$key " + (if (list.isEmpty()) "" else "; " + list.joinToString(";"))
            }

            else -> super.toString()
        }
    }

    fun appendTextField(fieldType: DateTimeFieldType) {
        appendSingle(TextField(fieldType, false))
    }

    fun parseCaptionData(contentIdentifier: Long, data: ByteReader) {
        // Needs nine bytes: two ints and one unsigned byte. Payloads whose size, identifier or
        // count do not match the expected constants are dropped after those bytes are read.
        if (data.bytesLeft() < 9) return
        val sizeOfGmsg = data.readInt()
        val gmsgSeenIdentifier = data.readInt()

        val contentValueCount = data.readUnsignedByte()
        if (sizeOfGmsg == 434 && gmsgSeenIdentifier == 1195456820 && contentValueCount == 3) {
            CaptionData.consume(contentIdentifier, data, secondary as Array<SampleOutput?>)
        }
    }

    /**
     * Creates one output per caption format, in list order, each under a newly generated track ID,
     * and stores it in the array that parseCaptionData passes on.
     */
    fun buildCaptionTracks(cea608Track: OutputFactory, parsedCea608Track: TrackIds) {
        val mediaTracks = secondary as Array<SampleOutput?>
        var i = 0
        val var5 = mediaTracks.size

        while (i < var5) {
            parsedCea608Track.generateNewId()
            parsedCea608Track.checkInitialized()
            val output = cea608Track.track(parsedCea608Track.trackId, 3)
            val format = (primary as List<*>)[i] as TrackFormat

            val mimeType = format.sampleMimeType
            val isValidMime =
                "application/cea-608" == mimeType || "application/cea-708" == mimeType
            // Only CEA-608 and CEA-708 MIME types pass; any other type fails the check.
            MediaChecks.check("Invalid closed caption MIME type provided: $mimeType", isValidMime)
            val buildUpon = TrackFormatBuilder()
            parsedCea608Track.checkInitialized()
            buildUpon.id = parsedCea608Track.formatId as String
            // The container type is the normalized transport stream MIME type, while the selection
            // flags, language, accessibility channel and initialization data are copied from the
            // source format.
            buildUpon.containerMimeType = MimeNames.normalize("video/mp2t")
            buildUpon.sampleMimeType = MimeNames.normalize(mimeType)
            buildUpon.selectionFlags = format.selectionFlags
            buildUpon.language = format.language
            buildUpon.accessibilityChannel = format.accessibilityChannel
            buildUpon.initializationData = format.initializationData
            TrackFormats.apply(buildUpon, output)
            mediaTracks[i] = output
            i++
        }
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun appendReplacementChars(appendable: Appendable, count: Int) {
            // Appends count U+FFFD characters; a count of zero or less appends nothing. For
            // example, count 3 gives remaining values 2, 1 and 0, so three characters are
            // appended.
            var remaining = count
            while (--remaining >= 0) {
                appendable.append('\ufffd')
            }
        }

        @JvmStatic
        fun matchesAt(index: Int, text: String, sequence: CharSequence): Boolean {
            val length = text.length
            // Returns false when fewer than text.length characters remain after index. For
            // example, a sequence of length 5 with index 3 and text "abc" leaves 2, which is less
            // than 3; empty text always matches.
            if (sequence.length - index < length) {
                return false
            }
            for (offset in 0 until length) {
                if (sequence[index + offset] != text[offset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun matchesAtIgnoreCase(index: Int, text: String, sequence: CharSequence): Boolean {
            val length = text.length
            if (sequence.length - index < length) {
                return false
            }
            for (offset in 0 until length) {
                val actual = sequence[index + offset]
                val expected = text[offset]
                if (actual != expected) {
                    // Unequal characters still match if their upper-case forms are equal, or if
                    // the lower-case forms of those upper-case forms are equal, which covers
                    // letters whose upper-case forms differ but lower-case forms agree.
                    val upperActual = Character.toUpperCase(actual)
                    val upperExpected = Character.toUpperCase(expected)
                    if (upperActual != upperExpected &&
                        Character.toLowerCase(upperActual) != Character.toLowerCase(upperExpected)
                    ) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
