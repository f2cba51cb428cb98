/*
 * Platform-compatibility helpers: an abstract typeface factory, plus a companion of mostly
 * independent static utilities. Subclasses supply the two abstract font builders, while the base
 * class loads a font resource through a temporary cache file and picks the closest font by weight
 * and italics. The companion covers key-event dispatch below API 28, resolving a Uri to a file
 * path, media-type parsing, HTTP cache decisions, parcelable copying, edge-effect shims and regex
 * building. The only shared mutable state is the set of reflection handles and done flags that
 * dispatchKeyEventCompat fills on first use. getFilePath chains the path helpers: documentPath or
 * getDataColumn first, then a copy into the cache directory when they yield null.
 */
package app.util.compat

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.people.ui.ActionButtonContent
import app.db.DatabaseActionFunction
import app.dispatch.ActionDispatcher
import files.ContentFiles
import app.form.SqlStatementRunner
import request.HttpRequest
import request.RequestHelper
import app.websocket.WebSocketTopicSubscription
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * Subclasses supply createFromFontFamily and createFromFontInfo, and may override the open
 * methods.
 */
abstract class ResponseLogging {
    init {
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * Subclasses must build a Typeface from the given family files and style id, or return null.
     */
    abstract fun createFromFontFamily(
        context: Context,
        familyFiles: m2.e_2,
        resources: Resources,
        styleId: Int
    ): Typeface?

    abstract fun createFromFontInfo(
        context: Context,
        fontInfos: Array<t2.g_2>,
        style: Int
    ): Typeface?

    open fun createFromFontsWithFallback(
        context: Context?,
        fonts: List<t2.g_2>?,
        style: Int
    ): Typeface? {
        // Calling the base implementation always throws, so any subclass that supports fallback
        // lists must override this method.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Copies the resource's raw bytes to a temporary cache file and loads the typeface from that
     * file. It returns null when no cache file is available, when the copy reports failure, or
     * when loading throws a RuntimeException.
     */
    open fun createTypefaceFromResource(
        context: Context,
        resources: Resources,
        resId: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // A null cache file ends the method before anything is written, so there is nothing to
        // delete.
        val tmpFile = ContentFiles.typefaceCacheFile(context) ?: return null
        try {
            return if (ContentFiles.writeResourceTo(tmpFile, resources, resId)) {
                Typeface.createFromFile(tmpFile.path)
            } else {
                null
            }
        } catch (e: RuntimeException) {
            // Typeface.createFromFile throws an unchecked exception instead of returning null
            return null
        } finally {
            // Runs on every path, including the caught exception, so the temporary file never
            // outlives the call.
            tmpFile.delete()
        }
    }

    /**
     * Scores each font as twice the absolute difference between its c and the target weight, plus
     * 1 when its d differs from the target italic flag. The lowest score wins. Example: for
     * BOLD|ITALIC the target is 700 and italic; a font with c=600, d=true scores 200, and a font
     * with c=700, d=false scores 1, so the second font is chosen. Because the weight term is
     * always even, italics only decide between fonts whose weights are equally far from the
     * target. An empty array returns null.
     */
    open fun findBestFont(fonts: Array<t2.g_2>, style: Int): t2.g_2? {
        val targetWeight = when {
            (style and Typeface.BOLD) == 0 -> 400
            else -> 700
        }
        val targetItalic = (style and Typeface.ITALIC) != 0
        var bestFont: t2.g_2? = null
        var lowestScore = Int.MAX_VALUE
        for (font in fonts) {
            val weightDiff = abs(font.c - targetWeight)
            val italicDiff = if (font.d == targetItalic) 0 else 1
            val score = weightDiff * 2 + italicDiff
            // The strict comparison keeps the earliest font when two scores tie.
            if (bestFont == null || lowestScore > score) {
                bestFont = font
                lowestScore = score
            }
        }
        return bestFont
    }

    companion object{
        /**
         * Places the button content in a container with 16dp horizontal padding, full width and a
         * fixed 48dp height.
         */
        @Composable
        @JvmStatic
        fun showActionButton(
            id: Int,
            title: String,
            buttonText: String,
            onButtonClicked: () -> Unit
        ){
            ContentFiles.Container(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                ActionButtonContent(id, title, onButtonClicked, buttonText)
            }
        }

        /**
         * Always configures an ActionDispatcher first. It then adds either one entry carrying the
         * access token (JSON content) or two entries keyed by the header names X-CSRF-TOKEN and
         * Cookie (other content), never both sets.
         */
        @JvmStatic
        fun HttpRequest.addAuthHeaders(
            isContentJson: Boolean,
            accessToken: String,
            csrfToken: String,
            cookies: String
        ) {
            RequestHelper.configure(ActionDispatcher(this, 5), this)

            if (isContentJson) {
                RequestHelper.configure(DatabaseActionFunction(accessToken, 2), this)
            } else {
                RequestHelper.configure(SqlStatementRunner("X-CSRF-TOKEN", csrfToken, 0), this)
                RequestHelper.configure(SqlStatementRunner("Cookie", cookies, 0), this)
            }
        }

        /**
         * The message is formatted only when the check fails. A null template then throws
         * NullPointerException from the !! instead of IllegalStateException.
         */
        @JvmStatic
        fun checkState(expression: Boolean, errorMessageTemplate: String?, vararg errorMessageArgs: Any?) {
            if (!expression) {
                throw IllegalStateException(String.format(errorMessageTemplate!!, *errorMessageArgs))
            }
        }

        /**
         * Below API 28, keeps per-view state in a view tag. That state holds a weak reference to
         * the last event seen and a sparse array mapping key codes to weak view references. It
         * returns true when a view reference is recorded for the event's key code, even if that
         * view has since been collected or detached. It returns false on API 28 and above, and for
         * an event object it has already seen.
         */
        @JvmStatic
        fun trackKeyEvent(v: View, event: KeyEvent): Boolean {
            app.insets.N_2.a
            if (Build.VERSION.SDK_INT < 28) {
                app.insets.M_2.d
                // The state is created lazily on first use and stored back on the view, so later
                // calls reuse the same array.
                var state = v.getTag(R.id.expendable_list) as app.insets.M_2?
                if (state == null) {
                    state = app.insets.M_2()
                    state.a = null
                    state.b = null
                    state.c = null
                    v.setTag(R.id.expendable_list, state)
                }
                val lastEvent = state.c
                // Comparing against the weakly held previous event makes a repeated call with the
                // same KeyEvent object fall through to return false instead of being processed
                // twice.
                if (lastEvent == null || lastEvent.get() != event) {
                    state.c = WeakReference(event)
                    var keyedViews = state.b
                    if (keyedViews == null) {
                        keyedViews = SparseArray()
                        state.b = keyedViews
                    }
                    var viewRef: WeakReference<*>? = null
                    // On key up, the entry for that key code is removed as it is read, so a
                    // down/up pair clears its own mapping. Example: with an entry for key code 66,
                    // ACTION_UP returns that reference and leaves no entry behind.
                    if (event.action == KeyEvent.ACTION_UP) {
                        val index = keyedViews.indexOfKey(event.keyCode)
                        if (index >= 0) {
                            viewRef = keyedViews.valueAt(index) as WeakReference<*>?
                            keyedViews.removeAt(index)
                        }
                    }
                    if (viewRef == null) {
                        viewRef = keyedViews.get(event.keyCode) as WeakReference<*>?
                    }
                    if (viewRef != null) {
                        val target = viewRef.get() as View?
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(2131363425) as ArrayList<*>?
                            if (listeners != null) {
                                val last = listeners.size - 1
                                if (last >= 0) {
                                    // Stored listeners are never of a dispatchable type here.
                                    listeners[last]!!.javaClass
                                    throw ClassCastException()
                                }
                            }
                        }
                        // Reached whenever a reference existed for the key code, whatever the
                        // state of the referenced view.
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns false when no dispatcher is given, and delegates straight to its g on API 28 and
         * above. Below 28, an Activity gets onUserInteraction, then the reflective menu-key hook,
         * then the window, then N_2.c on the decor view, and finally KeyEvent.dispatch. A Dialog
         * tries its reflective key listener first, then the same window chain. Any other callback
         * tries N_2.c on the given view and then the dispatcher's g.
         */
        @JvmStatic
        fun dispatchKeyEventCompat(
            parent: w2.j_2?,
            window: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            val keyDispatcher = parent ?: return false
            if (Build.VERSION.SDK_INT >= 28) {
                return keyDispatcher.g(event)
            }
            val view: View? = window
            if (callback is Activity) {
                val activity: Activity = callback
                activity.onUserInteraction()
                val win: Window = activity.window
                if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    val actionBar: ActionBar? = activity.actionBar
                    if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        // The lookup runs once per process. A missing method still sets the flag,
                        // leaving the handle null so later calls skip the hook without retrying.
                        if (!isMethodLookupDone) {
                            try {
                                onMenuKeyEventMethod =
                                    actionBar::class.java.getMethod(
                                        "onMenuKeyEvent",
                                        *arrayOf<Class<*>>(KeyEvent::class.java)
                                    )
                            } catch (e: NoSuchMethodException) {
                                // Swallow the exception.
                            }
                            isMethodLookupDone = true
                        }

                        val menuKeyEventMethod: Method? = onMenuKeyEventMethod
                        if (menuKeyEventMethod != null) {
                            try {
                                // A null result from the reflective call counts as not handled.
                                if (menuKeyEventMethod.invoke(actionBar, *arrayOf<Any?>(event)) as Boolean?
                                        ?: false
                                ) {
                                    return true
                                }
                            } catch (e: IllegalAccessException) {
                                // Swallow the exception.
                            } catch (e: InvocationTargetException) {
                                // Swallow the exception.
                            }
                        }
                    }
                }

                // The window gets the event before N_2.c on the decor view, and either one
                // handling it stops dispatch.
                if (win.superDispatchKeyEvent(event) || app.insets.N_2.c(win.decorView, event)) {
                    return true
                }

                // Hands the event to the activity's own key callbacks, using the decor view's
                // dispatcher state when the decor view exists.
                return event.dispatch(activity, win.decorView?.keyDispatcherState, activity)
            } else if (callback is Dialog) {
                val dialog: Dialog = callback
                // Same one-time lookup pattern as the menu method: a missing field leaves the
                // handle null for good.
                if (!isListenerLookupDone) {
                    try {
                        onKeyListenerField =
                            Dialog::class.java.getDeclaredField("mOnKeyListener")
                        onKeyListenerField?.isAccessible = true
                    } catch (e: NoSuchFieldException) {
                        // Swallow the exception.
                    }
                    isListenerLookupDone = true
                }
                val keyListenerField: Field? = onKeyListenerField
                var listener: DialogInterface.OnKeyListener? = null
                if (keyListenerField != null) {
                    try {
                        listener = keyListenerField[dialog] as DialogInterface.OnKeyListener?
                    } catch (e: IllegalAccessException) {
                        // Swallow the exception.
                    }
                }

                // The dialog's own key listener runs before the window, matching the order in
                // which the listener is consulted.
                if (listener != null && listener.onKey(dialog, event.keyCode, event)) {
                    return true
                }

                // The !! throws NullPointerException for a dialog without a window.
                val win: Window = dialog.window!!
                if (win.superDispatchKeyEvent(event) || app.insets.N_2.c(win.decorView, event)) {
                    return true
                }

                return event.dispatch(dialog, win.decorView?.keyDispatcherState, dialog)
            } else {
                // The given view is tried before the dispatcher, and a null view goes straight to
                // the dispatcher.
                if ((view != null && app.insets.N_2.c(view, event)) ||
                    keyDispatcher.g(event)
                ) {
                    return true
                }
                return false
            }
        }

        /**
         * These four fields are shared by every call of dispatchKeyEventCompat. Each handle stays
         * null until its flag is set by the first lookup.
         */
        @JvmField
        var isMethodLookupDone = false
        @JvmField
        var onMenuKeyEventMethod: Method? = null
        @JvmField
        var isListenerLookupDone = false
        @JvmField
        var onKeyListenerField: Field? = null


        /**
         * Combines display density and the configured font scale. It uses W1.b_2's converter for
         * that scale, falling back to V1.n_2 built from the same scale when none is returned.
         */
        @JvmStatic
        fun createDensity(context: Context): V1.e_2 {
            val fontScale = context.resources.configuration.fontScale
            val fontScaleConverter = W1.b_2.a(fontScale)
            return V1.e_2(
                context.resources.displayMetrics.density,
                fontScale,
                fontScaleConverter ?: V1.n_2(fontScale),
            )
        }

        @JvmStatic
        fun View.findOwner(): F4.e_2? {
            var v: View? = this
            while (v != null) {
                (v.getTag(R.id.mtrl_picker_header) as? F4.e_2)?.let { return it }
                v = (p1.c_2.o(v) as? View)
            }
            return null
        }

        @JvmStatic
        fun View.setViewOwner(owner: F4.e_2?) {
            // Passing null clears the tag, so findOwner on this view then continues to its
            // parents.
            setTag(R.id.mtrl_picker_header, owner)
        }

        /** Leaves groups until [index] lies inside the current parent group. */
        @JvmStatic
        fun exitGroupsUntil(groups: L0.F0_2, nodes: L0.c_2<*>, index: Int) {
            // The loop stops when index lies strictly between groups.v and groups.u, or when both
            // groups.v and index are 0. Example: with v=3 and u=10, index 5 returns at once, while
            // index 12 keeps looping. Each pass calls J, then p on nodes only when w holds for the
            // new v, then i.
            while (true) {
                val parent = groups.v
                if (index > parent && index < groups.u || parent == 0 && index == 0) {
                    return
                }
                groups.J()
                if (groups.w(groups.v)) {
                    nodes.p()
                }
                groups.i()
            }
        }

        @JvmStatic
        fun String.parseMediaType(): Yf.y_2 {
            val it = Yf.y_2.e.matchAt(this, ZERO_INT_I)
                ?: throw IllegalArgumentException("No subtype found for: \"$this\"")
            val type = it.groupValues[1].lowercase(Locale.ROOT)
            val subtype = it.groupValues[2].lowercase(Locale.ROOT)

            return Yf.y_2(
                this,
                type,
                subtype,
                buildList<String> {
                    var index = it.range.last + 1
                    while (index < this@parseMediaType.length) {
                        val parameter = Yf.y_2.f.matchAt(this@parseMediaType, index)
                            ?: throw IllegalArgumentException(
                                "Parameter is not formatted correctly: \"" +
                                    this@parseMediaType.substring(index) +
                                    "\" for: \"" + this@parseMediaType + '"'
                            )

                        val name = parameter.groups[1]?.value
                        if (name == null) {
                            // A match without a name is skipped by advancing past it, so
                            // separators that carry no parameter add nothing.
                            index = parameter.range.last + 1
                            continue
                        }

                        val token = parameter.groups[2]?.value
                        // Group 2 takes precedence, and group 3 is used only when group 2 is
                        // absent. A token wrapped in single quotes is stripped only when longer
                        // than 2 characters: 'abc' becomes abc, while '' is kept unchanged.
                        val parameterValue = when {
                            token == null -> parameter.groups[3]!!.value
                            // Trim surrounding quotes if they exist.
                            token.startsWith('\'') && token.endsWith('\'') && token.length > 2 ->
                                token.substring(
                                    startIndex = 1,
                                    endIndex = token.length - 1
                                )
                            else -> token
                        }
                        add(name)
                        add(parameterValue)

                        index = parameter.range.last + 1
                    }
                }.toTypedArray(),
            )
        }

        @JvmStatic
        fun String.parseMediaTypeOrNull(): Yf.y_2? {
            return try {
                parseMediaType()
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        @JvmStatic
        fun copyParcelable(original: Parcelable?, creator: Parcelable.Creator<*>): Parcelable? {
            if (original == null) return null

            val actualOriginal = unwrapParcelable(original) as Parcelable

            val parcel = Parcel.obtain()
            try {
                actualOriginal.writeToParcel(parcel, 0)
                // Rewinding to position 0 is required so that the creator reads from the start of
                // what was just written.
                parcel.setDataPosition(0)
                val creatorParcelable = creator.createFromParcel(parcel) as Parcelable?

                return unwrapParcelable(creatorParcelable) as Parcelable?
            } finally {
                // The parcel goes back to the pool even when writing or reading throws.
                parcel.recycle()
            }
        }

        /** On API 21 and 22 media items and descriptions are replaced by fresh copies. */
        @JvmStatic
        fun unwrapParcelable(parcelable: Parcelable?): Any? {
            // The version comes from h3.x_2.a_2 rather than Build.VERSION. Values outside 21 to 22
            // return the argument unchanged, as does any other type.
            val sdkInt = h3.x_2.a_2
            if (sdkInt >= 21 && sdkInt < 23) {
                if (parcelable is MediaBrowserCompat.MediaItem) {
                    val description = parcelable.i
                    val copy = MediaDescriptionCompat(
                        description.e,
                        description.i,
                        description.D,
                        description.I,
                        description.K,
                        description.L,
                        description.M,
                        description.S
                    )
                    // The item's e is passed through unchanged; only its description is rebuilt.
                    return MediaBrowserCompat.MediaItem(copy, parcelable.e)
                }
                if (parcelable is MediaDescriptionCompat) {
                    return MediaDescriptionCompat(
                        parcelable.e,
                        parcelable.i,
                        parcelable.D,
                        parcelable.I,
                        parcelable.K,
                        parcelable.L,
                        parcelable.M,
                        parcelable.S
                    )
                }
            }
            return parcelable
        }

        @JvmStatic
        fun WebSocketTopicSubscription.getCacheKey(): String {
            // Example: targetId "42" and destination value "/topic/x" give "42-/topic/x".
            return targetId + "-" + destination.value()
        }

        /**
         * Splits on ':' and drops trailing empty pieces. Empty pieces in the middle are kept.
         * Example: "primary:DCIM" gives ["primary", "DCIM"], "primary:" gives ["primary"], and ""
         * gives an empty array.
         */
        private fun nonEmptyPrefix(documentId: String): Array<String> {
            val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val lastNonEmpty = split.indexOfLast { it.isNotEmpty() }
            return split.take(lastNonEmpty + 1).toTypedArray()
        }

        /** Copies the content into the cache directory and returns the copy's path. */
        private fun getFileFromContentUri(context: ContextWrapper, contentUri: Uri): String? {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var file: File? = null

            try {
                val fileName = ContentFiles.fileNameFor(contentUri)
                inputStream = context.contentResolver.openInputStream(contentUri)
                file = ContentFiles.cacheFileFor(context.cacheDir, fileName)
                if (file != null) {
                    outputStream = FileOutputStream(file)
                    inputStream?.copyTo(outputStream, 4096)
                }
            } catch (e: Throwable) {
                try {
                    inputStream?.close()
                } catch (closeError: IOException) {
                }
                try {
                    outputStream?.close()
                } catch (closeError: IOException) {
                }
                if (e is IOException) {
                    return null
                }
                throw e
            }

            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
            // Checked only after the input is closed, so a null cache file still closes the input
            // stream.
            if (file == null) {
                return null
            }
            return try {
                outputStream?.close()
                // The path is returned only after the output closes, so a failed close yields null
                // rather than a path to an incomplete file.
                if (inputStream != null) file.path else null
            } catch (e: IOException) {
                null
            }
        }

        /**
         * Reads the _data column of the first row. Any exception, including the
         * NullPointerException from a null uri, is printed and turned into null. The cursor is
         * always closed.
         */
        @JvmStatic
        fun getDataColumn(
            context: Context,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
        ): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)
            try {
                cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(columnIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return null
        }

        /**
         * Tries document providers first, then content Uris (the photos authority yields its last
         * path segment, others the _data column), then file Uris. Any null result falls back to
         * copying the content into the cache directory. A non-document Uri without a scheme throws
         * at the !!.
         */
        @JvmStatic
        fun getFilePath(context: ContextWrapper, uri: Uri): String? {
            // DocumentProvider
            val path = if (DocumentsContract.isDocumentUri(context, uri)) {
                documentPath(context = context, uri = uri)
            } else if ("content".equals(uri.scheme!!, ignoreCase = true)) { // MediaStore (and general)
                if (uri.authority == "com.google.android.apps.photos.content") {
                    uri.lastPathSegment
                } else {
                    getDataColumn(context, uri, null, null)
                }
            } else if ("file".equals(uri.scheme!!, ignoreCase = true)) { // File
                uri.path
            } else {
                null
            }
            return path ?: getFileFromContentUri(context, uri)
        }

        /**
         * Resolves only the external-storage, downloads and media document authorities; any other
         * authority gives null.
         */
        private fun documentPath(context: ContextWrapper, uri: Uri): String? {
            return when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    val documentId = DocumentsContract.getDocumentId(uri)
                    val split = nonEmptyPrefix(documentId)

                    // Only the piece after the first colon is appended. Example:
                    // "primary:DCIM/a.jpg" gives the external storage directory followed by
                    // "/DCIM/a.jpg".
                    if ("primary".equals(split[0], ignoreCase = true)) {
                        if (split.size > 1) {
                            Environment.getExternalStorageDirectory()
                                .toString() + "/" + split[1]
                        } else {
                            Environment.getExternalStorageDirectory().toString() + "/"
                        }
                    } else {
                        // Example: "1234-5678:Music/a.mp3" tries "/storage/1234-5678/Music/a.mp3"
                        // and, if that file is missing, "/storage/sdcard/Music/a.mp3".
                        val rawPath = "/storage/" + documentId.replace(":", "/")
                        if (File(rawPath).exists()) rawPath else "/storage/sdcard/" + split[1]
                    }
                }

                "com.android.providers.downloads.documents" -> {
                    var fileUri: String? = null
                    var cursor: Cursor? = null

                    try {
                        cursor = context.contentResolver.query(
                            uri,
                            arrayOf(OpenableColumns.DISPLAY_NAME),
                            null,
                            null,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            fileUri = cursor.getString(index)
                        }
                    } finally {
                        cursor?.close()
                    }

                    // The display name is checked under the public Download folder first; a
                    // missing file moves on to the id lookup.
                    val rawPath = fileUri?.let {
                        Environment.getExternalStorageDirectory().toString() + "/Download/" + it
                    }

                    when {
                        rawPath != null && File(rawPath).exists() -> rawPath
                        else -> {
                            val documentId = DocumentsContract.getDocumentId(uri)
                            // Example: "msf:123" gives 123. A non-numeric id such as
                            // "raw:/storage/x" produces no Uri and therefore null, which lets
                            // getFilePath fall back to copying.
                            val id = if (documentId.contains(":")) {
                                documentId.split(":")[1]
                            } else {
                                documentId
                            }
                            val publicDownload = "content://downloads/public_downloads"
                            val downloadUri = id.toLongOrNull()?.let {
                                ContentUris.withAppendedId(Uri.parse(publicDownload), it)
                            }
                            downloadUri?.let { getDataColumn(context, it, null, null) }
                        }
                    }
                }

                "com.android.providers.media.documents" -> {
                    val documentId = DocumentsContract.getDocumentId(uri)
                    val split = nonEmptyPrefix(documentId)
                    // Example: "image:57" queries the images collection with _id=57. An unknown
                    // prefix leaves contentUri null, and getDataColumn then returns null.
                    val contentUri: Uri? = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                }

                else -> null
            }
        }

        /**
         * Returns the current pull distance of the edge effect.
         * Before Android SDK version 31 this is always 0.
         */
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                A2.d_2.b(effect)
            } else {
                0f
            }
        }

        /**
         * Pulls the edge effect by [deltaDistance] at [displacement] and returns the consumed
         * distance. Before Android SDK version 31 the whole [deltaDistance] is reported as consumed.
         */
        @JvmStatic
        fun onPullDistance(
            edgeEffect: EdgeEffect,
            deltaDistance: Float,
            displacement: Float
        ): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                A2.d_2.c(edgeEffect, deltaDistance, displacement)
            } else {
                // The result of this call is not used; the caller is told the whole delta was
                // consumed.
                A2.c_2.a(edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }

        @JvmStatic
        fun isCacheable(response: Yf.I_2, request: Yf.E_2): Boolean {
            // Statuses 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 fall through to
            // the final check. 302 and 307 also need an Expires header, or on g() a c other than
            // -1, or f or e set. Every other status returns false. Example: a 302 with no Expires,
            // c of -1 and f and e false is not cacheable.
            when (response.I) {
                200, 410, 414, 501, 203, 204 -> {
                }

                308, 404, 405 -> {
                }

                300, 301 -> {
                }

                302, 307 -> if (Yf.I_2.l(response, "Expires") == null &&
                    response.g().c == -1 &&
                    !response.g().f &&
                    !response.g().e
                ) {
                    return false
                }

                else -> return false
            }
            // Even an allowed status is refused when b is set on the response's g() or on the
            // request's a().
            return !response.g().b && !request.a().b
        }

        @JvmStatic
        fun sg.h_2.isPlainTextBuffer(): Boolean {
            return try {
                val prefix = sg.h_2()

                // Only the first 64 bytes are copied into a separate buffer, leaving this buffer's
                // contents unconsumed by the scan.
                val byteCount = minOf(this.i, 64L)
                r0(prefix, 0L, byteCount)

                // At most 16 code points are examined. Any control character other than whitespace
                // rejects the buffer, and an empty buffer counts as plain text.
                for (i in 0 until 16) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.Z()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                true
            } catch (e: EOFException) {
                // An EOFException while reading counts as not plain text.
                false
            }
        }

        /** Builds the regular expression for a grammar element, counting the groups it opens. */
        @JvmStatic
        fun toRegexPart(grammar: Hc.c_2, groupIndex: Int, wrapInGroup: Boolean): Cc.O_2 {
            // Hc.h_2 becomes its escaped a text, Hc.f_2 a single digit class, and Hc.e_2 a
            // bracketed range from a to b. Hc.b_2 joins its children, with '|' between them when
            // it is an Hc.d_2, and Hc.a appends '+' to its child. Any other element throws.
            when (grammar) {
                is Hc.h_2 -> return Cc.O_2(Regex.escape(grammar.a))
                is Hc.f_2 -> return Cc.O_2("\\d")
                is Hc.b_2 -> {
                    val expression = StringBuilder()
                    // When wrapping, children are numbered after the group this element opens. The
                    // returned count is still the sum of the children's counts. Example:
                    // groupIndex 2 with children opening 1 and 2 groups starts at 3, ends at 6,
                    // and reports 3.
                    var currentGroup = if (wrapInGroup) groupIndex + 1 else groupIndex
                    grammar.a().forEachIndexed { index, child ->
                        val part = toRegexPart(child as Hc.c_2, currentGroup, true)
                        if (index != 0 && grammar is Hc.d_2) {
                            expression.append("|")
                        }
                        expression.append(part.b)
                        currentGroup += part.c
                    }
                    val opened = currentGroup - groupIndex
                    val groupsCount = if (wrapInGroup) opened - 1 else opened
                    return Cc.O_2(expression.toString(), groupsCount, wrapInGroup)
                }
                is Hc.a -> {
                    // The child is wrapped at the same groupIndex, and its group count is passed
                    // on unchanged.
                    val part = toRegexPart(grammar.a, groupIndex, true)
                    return Cc.O_2(part.b + '+', part.c)
                }
                is Hc.e_2 -> return Cc.O_2("[" + grammar.a + "-" + grammar.b + "]")
                else -> throw IllegalStateException("Unsupported grammar element: $grammar")
            }
        }

        const val ZERO_INT_A = 0
        const val ZERO_INT_B = 0
        const val ZERO_INT_C = 0
        const val ZERO_INT_D = 0
        /**
         * Used as the start offset when parseMediaType matches the type pattern.
         */
        const val ZERO_INT_I = 0
    }
}
