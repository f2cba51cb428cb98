/*
 * One adapter class implements many callback interfaces and picks its behaviour from kind plus the
 * runtime type of delegate, which each constructor fills and most methods cast without checks. Its
 * paths cover JPEG frame preparation (transform routes by image format to metadata repair or YUV
 * encoding and always closes the source frame), crash-report breadcrumbs and report sending,
 * binding completers to futures, license screen setup, paged contact loading, selection handle
 * state and zoom scaling. A method works only when delegate holds the type it casts to, so the
 * constructor used decides which methods can be called; register replaces delegate at run time,
 * and onSuccess expects delegate to be another EventAdapter.
 */
package app.bridge2

import adjust.SelectionAdjustment
import analytics.EventLogger
import breadcrumbs.BreadcrumbSource
import breadcrumbs.EventReceiver
import camera.DeviceQuirks
import checks.Checks
import common.ContactsSourceFactory
import common.TaskContinuation
import components.ComponentFactory
import concurrent.FutureResolver
import concurrent.ResultCompleter
import connector.AnalyticsBridgeImpl
import correction.JpegMetadataFixer
import crash.BreadcrumbHandler
import crash.BreadcrumbWriter
import crash.CrashController
import crash.CrashHandlerTask
import crash.TaskAwait
import di.DependencyPair
import errors.ErrorHandler
import executors.TaskExecutors
import expressions.Expression
import factories.DispatcherSourceFactory
import functional.Mapper
import functions.Transform
import futures.AsyncTransform
import futures.ChainedFuture
import futures.CombinedFuture
import futures.FutureUtils
import handles.HandleState
import helpers.ControllerHolder
import helpers.ResourceLoader
import helpers.RuntimeComponent
import image.ImageFrame
import imageutil.ExifData
import imageutil.Transforms
import injection.InstanceProvider
import licenses.LicenseListAdapter
import licenses.MenuClickListener
import licenses.ViewSetup
import metadata.ExifAttributes
import modules.ModuleProviders
import paging.LivePagedData
import paging.PageConfigBuilder
import paging.SuspendingSourceFactory
import platform.ContextBinding
import processing.FramePacket
import resources.LicenseReader
import scheduling.WorkScheduler
import selection.ContactSelection
import settings.AppSettings
import settings.SettingsProvider
import support.JpegEncoder
import support.ListenableResult
import taskutil.TaskUtils
import tasks.CompletionListener
import tasks.CompletionSource
import tasks.SimpleTask
import tasks.SuccessListener
import tasks.SuccessStep
import tasks.TaskResult
import text.SelectionController
import textlayout.TextLayoutInfo
import textrange.TextRanges
import transport.Component
import transport.ContextComponent
import transport.UploadComponent
import ui.PostedAction
import values.ValueSource
import backend.BackendContext
import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.utils.ImageUtil
import androidx.lifecycle.N_2
import com.google.android.gms.oss.licenses.OssLicensesActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONException
import org.json.JSONObject
import zoom.ZoomController
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

/**
 * kind is read only by transform, create, attachCompleter, then and onComplete; each compares it
 * with a single value and sends every other kind to its fallback branch.
 */
class EventAdapter(var delegate: Any?, val kind: Int) : CompletionListener, BreadcrumbSource, EventLogger, EventReceiver,
    ComponentFactory, Transform, SuccessListener, SuccessStep, FutureResolver, AsyncTransform {

    constructor(expression: Expression, indexes: LinkedHashMap<*, *>) : this(expression, 11)

    constructor(context: Context) : this(ContextBinding(context, 0.toShort()), 28)

    /**
     * Kinds 6 and 24 start with a null delegate, 16 with a fresh SimpleTask, and any other value
     * with an AtomicInteger at zero.
     */
    constructor(kind: Int) : this(
        when (kind) {
            6 -> null
            16 -> SimpleTask()
            24 -> null
            else -> AtomicInteger(0)
        },
        kind
    )

    /**
     * Kind 0 makes transform take the JPEG path, and fixJpegMetadata reads its quirk from the
     * fixer built here.
     */
    constructor(quirks: DeviceQuirks) : this(JpegMetadataFixer(quirks), 0)

    /**
     * Kind 25; createPagedFlow reads the ContactsSourceFactory built here from the error handler
     * and both schedulers.
     */
    constructor(errorHandler: ErrorHandler, mainThreadScheduler: WorkScheduler, backgroundScheduler: WorkScheduler) :
        this(ContactsSourceFactory(errorHandler, mainThreadScheduler, backgroundScheduler), 25)

    /**
     * Kind 19 selects the crash-time branch of then, which reads its controller from this task.
     */
    constructor(task: CrashHandlerTask, label: String) : this(task, 19)

    /**
     * The Mapper runs synchronously on the caller's thread and its value is wrapped in an already
     * completed future, so an exception from the mapper is thrown from apply rather than failing
     * the future.
     */
    override fun apply(obj: Any?): ListenableResult {
        return FutureUtils.immediateFuture((delegate as Mapper).apply(obj))
    }

    /**
     * For kind 0 the input must be a JpegInput; other kinds cast obj to String?, so a non-string
     * input throws ClassCastException, and return the ValueSource's current value.
     */
    override fun transform(obj: Any?): Any? {
        if (kind == 0) {
            val input = obj as JpegInput
            val jpegFrame = input.packet
            val format = jpegFrame.format
            val image = jpegFrame.data
            val result = try {
                // Routes by the frame's format: 256 and 4101 copy the frame's encoded bytes
                // through fixJpegMetadata, 35 is re-encoded through encodeImageToJpeg, and any
                // other value is rejected with IllegalArgumentException.
                when (format) {
                    256, 4101 -> fixJpegMetadata(input, format)
                    35 -> encodeImageToJpeg(input)
                    else -> throw IllegalArgumentException("Unexpected format: $format")
                }
            } catch (exc: Throwable) {
                // The frame is closed here before rethrowing and again after success below, so it
                // is closed once on either path and a failed conversion never leaves it open.
                val handle = jpegFrame.data as ImageFrame
                handle.close()
                throw exc
            }
            val handle = image as ImageFrame
            handle.close()
            return result
        }
        val inputStr = obj as String?
        return (delegate as ValueSource).current()
    }

    /**
     * Kind 12 builds a ContextComponent from a two-part DependencyPair; every other kind expects
     * ModuleProviders and passes its seven parts in order to UploadComponent, the first four as
     * InstanceProviders, the next two as Components and the last as a RuntimeComponent.
     */
    override fun create(): Any {
        when (kind) {
            12 -> {
                val holder = delegate as DependencyPair
                return ContextComponent(holder.first as BackendContext, holder.second as RuntimeComponent)
            }
            else -> {
                val tb = delegate as ModuleProviders
                val msg = UploadComponent(
                    tb.first as InstanceProvider,
                    tb.second as InstanceProvider,
                    tb.third as InstanceProvider,
                    tb.fourth as InstanceProvider,
                    tb.fifth as Component,
                    tb.sixth as Component,
                    tb.seventh as RuntimeComponent
                )
                return msg
            }
        }
    }

    /**
     * Replaces delegate with the handler, so onEvent forwards events only after this call; level 3
     * is Log.DEBUG, so the message appears only when debug logging is enabled for the tag.
     */
    override fun register(subscriber: BreadcrumbHandler) {
        delegate = subscriber
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Binds the completer to the future held in delegate exactly once: a second call fails
     * checkState because completer is already non-null. Kind 21 expects a ChainedFuture, any other
     * kind a CombinedFuture, and the returned string is a debug label.
     */
    override fun attachCompleter(completer: ResultCompleter): Any {
        when (kind) {
            21 -> {
                val chain = delegate as ChainedFuture
                Checks.checkState("The result can only set once!", chain.completer == null)
                chain.completer = completer
                return "FutureChain[$chain]"
            }
            else -> {
                val list = delegate as CombinedFuture
                Checks.checkState("The result can only set once!", list.completer == null)
                list.completer = completer
                return "ListFuture[$this]"
            }
        }
    }

    /**
     * Does nothing until register has stored a handler. Each event becomes a breadcrumb of $A$:
     * followed by the bundleToJson text, stamped with milliseconds since the core's startTime and
     * written on the background worker instead of the caller's thread; a bundle that cannot be
     * serialized is logged and dropped.
     */
    override fun onEvent(s1: String?, bundle: Bundle) {
        val subscriber = delegate as BreadcrumbHandler?
        subscriber?.let {
            try {
                val str = "\$A\$:" + bundleToJson(s1, bundle)
                val crashlyticsCore = it.core
                // Example: a startTime of 1000 and a current time of 4500 give an elapsed value of
                // 3500.
                val elapsed = System.currentTimeMillis() - crashlyticsCore.startTime
                crashlyticsCore.workers.backgroundWorker.submit(BreadcrumbWriter(crashlyticsCore, elapsed, str, 0))
            } catch (ex: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Forwards the bundle to the analytics bridge under origin clx and event name _ae; delegate
     * must be an AnalyticsBridgeImpl.
     */
    override fun logEvent(bundle: Bundle) {
        (delegate as AnalyticsBridgeImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * Both branches return an already completed task when the settings are null. Kind 19 returns
     * TaskUtils.whenAll over the pending-report submission task and the report-sending task; the
     * other kind starts the same two steps, discards their tasks, calls c(null) on
     * unsentReportsSource and returns a completed task.
     */
    override fun then(obj: Any?): SimpleTask {
        when (kind) {
            19 -> {
                val loaded = obj as AppSettings?
                val controller = (delegate as CrashHandlerTask).controller
                if (loaded == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    return TaskUtils.completed(null)
                }
                val tasks = Arrays.asList(
                    *arrayOf<TaskResult>(
                        CrashController.submitPendingReports(controller),
                        controller.reportingCoordinator.sendReports(null, controller.workers.backgroundWorker)
                    )
                )
                return TaskUtils.whenAll(tasks)
            }
            else -> {
                val settings = obj as AppSettings?
                val reportManager = delegate as ControllerHolder
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
                    return TaskUtils.completed(null)
                } else {
                    val core = reportManager.controller as CrashController
                    CrashController.submitPendingReports(core)
                    core.reportingCoordinator.sendReports(null, core.workers.backgroundWorker)
                    core.unsentReportsSource.c(null)
                    return TaskUtils.completed(null)
                }
            }
        }
    }

    fun noOp() {}

    /**
     * Runs the selection update with the given adjustment, then sets the handle state from the
     * returned range: a collapsed range gets the cursor handle, any other range the selection
     * handles.
     */
    fun updateSelectionMode(layout: TextLayoutInfo, position: Long, flag: Boolean, adjustment: SelectionAdjustment) {
        val context = delegate as SelectionController
        context.setHandleState(
            if (TextRanges.isCollapsed(SelectionController.updateSelection(context, layout, position, flag, false, adjustment, false)))
                HandleState.Cursor
            else
                HandleState.Selection
        )
    }

    /**
     * The selection is stored on the shared factory first, so data sources created afterwards read
     * it. Pages hold 80 items with placeholders enabled; loading runs on a dispatcher over the IO
     * executor and notifications go through one over the main executor. The paged data is created
     * in GlobalScope, so it is not tied to any caller's lifecycle.
     */
    fun createPagedFlow(selectedContacts: ContactSelection): N_2 {
        val factory = delegate as ContactsSourceFactory
        factory.selectedContacts = selectedContacts
        val pager = PageConfigBuilder()
        pager.setPageSize(80)
        pager.placeholdersEnabled = true
        val config = pager.build()
        val fetchDispatcher: CoroutineDispatcher = TaskExecutors.ioExecutor.asCoroutineDispatcher()
        val sourceFactory = DispatcherSourceFactory(12, fetchDispatcher, factory)
        val positional = SuspendingSourceFactory(fetchDispatcher, sourceFactory)
        val notifyDispatcher: CoroutineDispatcher = TaskExecutors.mainExecutor.asCoroutineDispatcher()
        return LivePagedData(GlobalScope, config, null, positional, notifyDispatcher, fetchDispatcher)
    }

    /**
     * Zooming in applies only while the current scale is below maxScale, and zooming out (scale
     * below 1) always applies: with current and max both 3, a scale of 1.2 is ignored while 0.8 is
     * applied.
     */
    fun scaleMatrix(scale: Float, px: Float, py: Float) {
        val zoom = delegate as ZoomController
        if (zoom.currentScale() < zoom.maxScale || scale < 1.0f) {
            // Scaling about the pivot (px, py) keeps that point fixed while the rest of the image
            // grows or shrinks around it.
            zoom.transformMatrix.postScale(scale, scale, px, py)
            zoom.applyMatrix()
        }
    }

    /**
     * Locks the controller so concurrent uncaught exceptions are handled one at a time, then
     * blocks the crashing thread until the crash task's chain finishes or TaskAwait.await fails.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, throwable: Throwable) {
        val controller = delegate as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            val currentTimeMillis = System.currentTimeMillis()
            val worker = controller.workers.backgroundWorker
            val handlerTask = CrashHandlerTask(controller, currentTimeMillis, throwable, thread, settingsProvider)
            // The crash task is appended to the worker's tail under worker.lock, so it runs after
            // everything already queued, and no other submission can replace the tail between
            // reading and writing it.
            val tail = synchronized(worker.lock) {
                val next = worker.tail.continueWith(worker.executor, TaskContinuation(handlerTask, 2))
                worker.tail = next
                next
            }
            try {
                // A TimeoutException is logged as a settings-fetch timeout and any other exception
                // with its stack trace; in both cases the method returns normally.
                TaskAwait.await(tail)
            } catch (e2: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e2: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    /**
     * Builds a FramePacket from a copy of the frame's first plane; only when the fixer holds an
     * IncorrectJpegMetadataQuirk are the bytes scanned and possibly trimmed. The other fields come
     * from the input packet, and a null exif makes requireNonNull throw NullPointerException.
     */
    fun fixJpegMetadata(bundle: JpegInput, format: Int): FramePacket {
        val jpegFrame = bundle.packet
        val fixer = delegate as JpegMetadataFixer
        val frame = jpegFrame.data as ImageFrame
        val quirk = fixer.quirk as IncorrectJpegMetadataQuirk?
        var start = 0
        var array: ByteArray
        if (quirk != null) {
            val buffer = frame.planes()[0].buffer()
            val capacity = buffer.capacity()
            array = ByteArray(capacity)
            (buffer as Buffer).rewind()
            buffer.get(array)
            // Both indexes start at 2, skipping the first two bytes; searchIndex moves only during
            // the fallback search.
            var searchIndex = 2
            var segmentIndex = 2
            // Walk the JPEG segments up to start-of-scan; on a malformed segment,
            // search for the start-of-image marker and drop everything before it.
            while (true) {
                // A segment is followed only when its marker byte is 0xFF (-1 as a signed Kotlin
                // byte) and four bytes fit within capacity, which keeps the length read at offsets
                // 2 and 3 inside the array.
                if (segmentIndex + 4 <= capacity && array[segmentIndex].toInt() == -1) {
                    val marker = array[segmentIndex]
                    // Reaching the marker pair that ends the walk falls through to the copy with
                    // start still 0, so the array is kept from its first byte up to the limit.
                    if (marker.toInt() != -1 || array[segmentIndex + 1].toInt() != -38) {
                        // Jumps past this segment using the big-endian length in bytes 2 and 3
                        // plus 2 for the marker bytes. Example: bytes FF E1 00 10 at index 2 give
                        // a length of 16 and a next index of 20.
                        segmentIndex += ((array[segmentIndex + 2].toInt() and 0xff) shl 8 or (array[segmentIndex + 3].toInt() and 0xff)) + 2
                        continue
                    }
                } else {
                    // Fallback: scans forward from searchIndex for the two-byte marker pair; if
                    // none is found before capacity, start becomes -1 and the outer loop exits
                    // without copying, so the full buffer is kept.
                    while (true) {
                        val next = searchIndex + 1
                        if (next > capacity) {
                            start = -1
                            break
                        }
                        if (array[searchIndex].toInt() == -1 && array[next].toInt() == -40) {
                            start = searchIndex
                            break
                        }
                        searchIndex = next
                    }
                    if (start == -1) {
                        break
                    }
                }
                // Copies from start to the buffer's limit, dropping bytes before the found marker
                // and past the limit. Example: a marker at 10 with a limit of 500 leaves 490
                // bytes.
                array = Arrays.copyOfRange(array, start, buffer.limit())
                break
            }
        } else {
            val buffer = frame.planes()[0].buffer()
            array = ByteArray(buffer.capacity())
            (buffer as Buffer).rewind()
            buffer.get(array)
        }
        val exif = jpegFrame.exif
        Objects.requireNonNull(exif)
        return FramePacket(
            array,
            exif,
            format,
            jpegFrame.size,
            jpegFrame.cropRect,
            jpegFrame.rotationDegrees,
            jpegFrame.sensorToBufferTransform,
            jpegFrame.captureResult
        )
    }

    /**
     * Work happens only while the activity is neither destroyed nor finishing, so a task that
     * completes after the screen closes changes nothing. Kind 1 loads resources from the package
     * in K0's result when it succeeded, otherwise the app's own package, and looks up every layout
     * and view id by name in that package.
     */
    override fun onComplete(task: TaskResult) {
        when (kind) {
            1 -> {
                val activity = delegate as OssLicensesActivity
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val licenseTask = activity.K0
                    val mainPackageName = activity.packageName
                    activity.M0 = ResourceLoader.load(activity, if (licenseTask.isSuccessful()) activity.K0.result() as String else mainPackageName)
                    val layoutInflater = activity.layoutInflater
                    val layoutResources = activity.M0
                    val resources = layoutResources.i as Resources
                    val licenseXml = layoutInflater.inflate(
                        resources.getXml(resources.getIdentifier("libraries_social_licenses_license_activity", "layout", layoutResources.D as String)),
                        null, false)
                    activity.setContentView(licenseXml)
                    val setupResources = activity.M0
                    ViewSetup.configure(activity, (setupResources.i as Resources).getIdentifier("license_activity_textview", "id", setupResources.D as String))
                    val scrollResources = activity.M0
                    activity.G0 = activity.findViewById<ScrollView>((scrollResources.i as Resources).getIdentifier("license_activity_scrollview", "id", scrollResources.D as String))
                    val textResources = activity.M0
                    activity.H0 = activity.findViewById<TextView>((textResources.i as Resources).getIdentifier("license_activity_textview", "id", textResources.D as String))
                    // The license text falls back in order: J0's result when it succeeded, then
                    // LicenseReader over third_party_licenses with E0's offset and length when the
                    // text is still null or empty, then the failure string, so the text view is
                    // never given null.
                    if (activity.J0.isSuccessful()) {
                        activity.F0 = activity.J0.result() as String
                    }
                    if (activity.F0 == null || activity.F0!!.isEmpty()) {
                        val entry = activity.E0
                        activity.F0 = LicenseReader.read(activity, "third_party_licenses", entry.offset, entry.length)
                    }
                    if (activity.F0 == null) {
                        activity.F0 = activity.getString(R.string.oss_notice_fail_loading_licenses)
                    }
                    val textView = activity.H0
                    val licenseText = activity.F0
                    textView.text = licenseText
                    // A non-zero I0 posts a PostedAction of kind 6 to the scroll view, so it runs
                    // later on the UI thread rather than during this setup.
                    if (activity.I0 != 0) {
                        activity.G0.post(PostedAction(this, 6))
                    }
                }
            }
            else -> {
                // The menu variant takes the package name from this callback's own task rather
                // than an activity field, fills the list with a LicenseListAdapter over the
                // activity, and routes item clicks to a MenuClickListener that holds this adapter.
                val activity = delegate as OssLicensesMenuActivity
                val mainPackageName = activity.getPackageName()
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    val menuResources = ResourceLoader.load(activity, if (task.isSuccessful()) task.result() as String else mainPackageName)
                    activity.H0 = menuResources
                    val layoutInflater = activity.getLayoutInflater()
                    val resources = menuResources.i as Resources
                    val layoutXml = layoutInflater.inflate(
                        resources.getXml(resources.getIdentifier("libraries_social_licenses_license_menu_activity", "layout", menuResources.D as String)),
                        null, false)
                    activity.setContentView(layoutXml)
                    val setupResources = activity.H0
                    ViewSetup.configure(activity, (setupResources.i as Resources).getIdentifier("license_list", "id", setupResources.D as String))
                    val listResources = activity.H0
                    val findViewById = activity.findViewById<ListView>((listResources.i as Resources).getIdentifier("license_list", "id", listResources.D as String))
                    activity.E0 = findViewById
                    val adapter = LicenseListAdapter(activity, activity)
                    activity.F0 = adapter
                    activity.E0.setAdapter(adapter)
                    val listener = MenuClickListener(this, 0)
                    activity.E0.setOnItemClickListener(listener)
                }
            }
        }
    }

    /**
     * The result is cast to Void? and not used; completion is signalled by finishing the task of
     * the CompletionSource two delegate levels down.
     */
    override fun onSuccess(o: Any?) {
        val result = o as Void?
        ((delegate as EventAdapter).delegate as CompletionSource).task.finish()
    }

    companion object {
        /**
         * Encodes the YUV frame to JPEG with the crop, the input's jpegQuality and the rotation,
         * then parses Exif from the encoded bytes. The packet reports format 256, a size equal to
         * the crop, and a crop rect at the origin because the new image is already cropped. Codec
         * and Exif failures become ImageCaptureException with the cause kept.
         */
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun encodeImageToJpeg(input: JpegInput): FramePacket {
            val jpegFrame = input.packet
            val frame = jpegFrame.data as ImageFrame
            val crop = jpegFrame.cropRect
            val array = try {
                JpegEncoder.encodeYuvToJpeg(frame, crop, input.jpegQuality, jpegFrame.rotationDegrees)
            } catch (exc: ImageUtil.CodecFailedException) {
                throw ImageCaptureException("Failed to encode the image to JPEG.", exc)
            }
            val exif = try {
                ExifData(ExifAttributes(ByteArrayInputStream(array)))
            } catch (ex: IOException) {
                throw ImageCaptureException("Failed to extract Exif from YUV-generated JPEG", ex)
            }
            val size = Size(crop.width(), crop.height())
            val rect = Rect(0, 0, crop.width(), crop.height())
            val targetRotation = jpegFrame.rotationDegrees
            val matrix = jpegFrame.sensorToBufferTransform
            val defaultRect: RectF = Transforms.defaultRect
            // The matrix is copied so the translation below does not change the input packet's
            // transform. Example: a crop with left 100 and top 50 maps buffer point (100, 50) to
            // (0, 0).
            val matrix2 = Matrix(matrix)
            // Shift the transform so the crop's top-left corner becomes the origin.
            matrix2.postTranslate((-crop.left).toFloat(), (-crop.top).toFloat())
            val captureResult = jpegFrame.captureResult
            return FramePacket(array, exif, 256, size, rect, targetRotation, matrix2, captureResult)
        }

        /**
         * Builds an object with name set to value and parameters holding one entry per bundle key.
         * Example: name purchase with a bundle holding value=3 gives
         * {"name":"purchase","parameters":{"value":3}}. JSONObject.put throws JSONException for
         * values it rejects, which onEvent catches.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(value: String?, bundle: Bundle): String {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (str in bundle.keySet()) {
                jSONObject2.put(str, bundle.get(str))
            }
            jSONObject.put("name", value)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }
}
