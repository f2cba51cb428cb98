/*
 * Keeps a map of string keys to string lists in a Java-serialized cache file, and fetches
 * attachment preview status from the API. The map is read once, by the init block at the end of
 * the class. saveCapabilities writes a new map back to the same file. requestPreviewStatus is the
 * suspending entry point: it moves the blocking getPreviewStatus onto the IO dispatcher and turns
 * any failure into null.
 */
package app.websocket

import android.content.Context
import app.api.ResponseMapper
import app.di.WebSocketConnection
import app.errors.ErrorHandler
import app.continuation.SessionStore
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.model.receive.PreviewStatus
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import timber.log.Timber

class CapabilityCache constructor(
    private val context: Context,
    internal val apiInterface: CoyoApiInterface,
    private val sharedPrefsStorage: SessionStore,
    private val dispatcher: CoroutineContext,
    internal val errorHandler: ErrorHandler,
    internal val webSocketServiceStarter: WebSocketConnection
) : CoroutineScope {

    /**
     * A getter rather than a stored value, so the path is built from the context on each use,
     * including during the init block.
     */
    private val capabilitiesFilePath get() = context.cacheDir.path + File.separator + "capabilities.data"

    /** Capabilities loaded from the cache file */
    var capabilities: Map<String, List<String>>
    /**
     * Set to true by getPreviewStatus after a successful response; nothing here resets it.
     */
    internal val loaded = AtomicBoolean(false)
    var job: Job? = null

    suspend fun requestPreviewStatus(
            serverId: String,
            userDecrypted: String?
    ): PreviewStatus? {
        if (userDecrypted == null) return null

        // Any exception from the request or the mapping, including one rethrown by blockingGet,
        // goes to errorHandler and yields null.
        return try {
            withContext(Dispatchers.IO) { getPreviewStatus(serverId, userDecrypted) }
        } catch (e: Exception) {
            errorHandler.handle(e)
            null
        }
    }

    fun getPreviewStatus(channelId: String, userDecrypted: String?): PreviewStatus {
        if (userDecrypted == null) return PreviewStatus.PROCESSING

        // Blocks the calling thread until the single completes; errors surface as exceptions from
        // blockingGet.
        val response = apiInterface.getAttachmentPreviewStatus(channelId, userDecrypted)
            .run { flatMap(ResponseMapper::flatMap) }
            .doOnSuccess { loaded.set(true) }
            .blockingGet()
        return response.status
    }

    fun loadCapabilities(): Map<String, List<String>> {
        val inputStream: ObjectInputStream
        try {
            // A missing or unopenable file gives an empty map rather than an error.
            inputStream = ObjectInputStream(FileInputStream(capabilitiesFilePath))
        }
        catch (e: Exception) {
            return mapOf()
        }
        try {
            // The cast checks only that the object is a Map; key and element types are not
            // verified at runtime.
            return inputStream.use { it.readObject() as Map<String, List<String>> }
        }
        catch (e: Exception) {
            return mapOf()
        }
    }

    internal fun saveCapabilities(map: Map<String, List<String>>) {
        // An empty map is never written, so the file keeps its previous contents.
        if (map.isEmpty()) return

        val outputStream: ObjectOutputStream
        try {
            outputStream = ObjectOutputStream(FileOutputStream(capabilitiesFilePath))
        }
        catch (e: Exception) {
            Timber.e("Could not save capabilities to internal storage.")
            return
        }
        try {
            outputStream.use {
                outputStream.writeObject(map)
            }
        }
        catch (e: Exception) {
            Timber.e("Could not save capabilities to internal storage.")
        }
    }

    init {
        capabilities = loadCapabilities()
    }

    /**
     * Each read builds a new Job, so coroutines launched from different reads share no parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + Job()
}
