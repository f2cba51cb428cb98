/*
 * Downloads a zip archive holding a JSON array of contacts, splits it into single objects as it
 * streams, and passes them to a channel in batches. syncFromZip fetches the archive and saves it
 * under usersZipPath. parseUsersZip then reads the archive's first entry through parseJsonArray,
 * decodes each object into a ContactResponse and hands full chunks to saveContacts. saveContacts
 * sends the prepared operations into the channel. The channel is closed normally on success or
 * with a ZippedContactSyncFailedException on failure, so whoever reads it learns how the sync
 * ended.
 */
package app.websocket

import app.logging.Logger2
import app.actions.FeatureAccess
import app.model.response.ContactResponse
import app.continuation.SessionStore
import app.reactions3.JwtTokenProvider
import com.quaranix.messenger.android.io.network.ZippedContactSyncFailedException
import com.quaranix.messenger.android.io.network.ZippedContactSyncFailedException as ContactSyncFailedException
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSource
import okio.ByteString.Companion.decodeHex
import okio.buffer
import okio.source

/**
 * Runs its own coroutine scope over the given dispatcher; the inherited ZippedContactSync supplies
 * the overridden sync, parse and save steps.
 */
public class ChannelRepository(

    val cacheDir: String,
    val dispatcher: CoroutineContext,
    val okHttpClient: OkHttpClient,
    val jsonParser: Json,
    val contactRepository: CommunityRepository,
    val sharedPrefsStorage: SessionStore,
    val syncMarkerDaoFactory: SyncMarkerDaoFactory,
    val ioUtils: IoUtils,
    val featureManager: FeatureAccess,
    val tokenRepository: JwtTokenProvider
) : ZippedContactSync(), CoroutineScope {

    /**
     * Joins cacheDir and the file name syncFromZip saves to, e.g. "/cache" gives
     * "/cache/users.zip", so parseUsersZip reads exactly the file that was written.
     */
    val usersZipPath = "${cacheDir}${File.separator}users.zip"

    /** The feature checks, as the contact sync runner names them. */
    val featureAccess: FeatureAccess get() = featureManager

    /** The parser of the archive's entries, as the parser's callback names it. */
    val json: Json get() = jsonParser
    /**
     * Pairs each of four hosts with a target host; two different keys map to the same target.
     */
    val hostMappings =
        mapOf(
            "node0.messenger.example" to "node1.messenger.example",
            "customer-a.example" to "node1.messenger.example",
            "customer-b.example" to "node02.messenger.example",
            "mobiletest.messenger.example" to "node2.messenger.example"
        )

    private var supervisorJob: CompletableJob = SupervisorJob()
    /**
     * Adding a SupervisorJob means one failing child coroutine does not cancel its siblings or the
     * scope.
     */
    override val coroutineContext: CoroutineContext get() = dispatcher + supervisorJob

    /**
     * Main function that downloads the zip, extracts it, and sends the contacts to a channel for db insert
     */
    override suspend fun syncFromZip(
        contactsChannel: Channel<Any>,
        syncStart: Long
    ) {
        try {
            Logger2.instance.debug("Requesting users zip file")
            // Built from the stored domain and API context on every call, so a changed domain
            // takes effect on the next sync.
            val zipUrl =
                "https://${sharedPrefsStorage.getDomain()}/${sharedPrefsStorage.apiContext}/users/download/zip"

            // No token and isFallback false, so this request carries no Authorization header.
            val requestBuilder = buildUsersZipRequest(zipUrl, null, false)
            // execute blocks the calling thread until the response arrives, so this should run on
            // the IO-capable dispatcher.
            val response = okHttpClient.newCall(requestBuilder).execute()

            if (response.isSuccessful) {
                Logger2.instance.debug("users.zip file received, saving..")
                ioUtils.saveFile("users.zip", cacheDir, response.body)
                parseUsersZip(usersZipPath, contactsChannel)
            } else {
                // A failed HTTP status marks the zip sync as done, so it is not retried, and
                // closes the channel with a failure.
                sharedPrefsStorage.setContactSyncByZipDone(true)
                contactsChannel.close(ZippedContactSyncFailedException())
            }
        } catch (cancelException: CancellationException) {
            Logger2.instance.warn("Download cancelled")
            // Rethrown so coroutine cancellation still propagates instead of being reported as a
            // sync failure.
            throw cancelException
        } catch (parsingException: ZippedContactSyncFailedException) {
            Logger2.instance.warn("Something went wrong with the contacts sync, but I'll try again")
            // A parsing failure closes the channel but leaves the done flag unset, so a later sync
            // can try the zip again.
            contactsChannel.close(parsingException)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.instance.warn("ZIP file couldn't be downloaded")
            // Any other error marks the sync done and wraps the cause in the channel's close
            // exception.
            sharedPrefsStorage.setContactSyncByZipDone(true)
            contactsChannel.close(ZippedContactSyncFailedException("Download didn't work, the feature is not available", e))
        } finally {
            val benchmarkTimeMs = System.currentTimeMillis() - syncStart
            // Integer division truncates, e.g. 2999 ms logs as 2 seconds.
            val secondsTime = benchmarkTimeMs / 1000
            Logger2.instance.debug("Zipped users sync took $secondsTime seconds")
        }
    }

    fun buildUsersZipRequest(
        zipUrl: String,
        token: String?,
        isFallback: Boolean
    ): Request {
        return Request.Builder()
            .url(zipUrl)
            .apply {
                // The bearer header is added only on the fallback path; otherwise the token is
                // ignored, even when it is non-null.
                if (isFallback) {
                    addHeader("Authorization", "Bearer $token")
                }
            }
            .build()
    }

    /**
     * Gets triggered after zip was downloaded and saved in cache
     */
    override suspend fun parseUsersZip(
        filePath: String,
        usersChannel: Channel<Any>
    ) {
        try {
            Logger2.instance.debug("Start parsing users.zip file..")

            // use closes the zip stream on every path, including when parsing throws.
            ioUtils.openZipStream(filePath).use { zipStream ->

                // Only the first entry of the archive is read
                val source = zipStream.nextEntry
                    ?.takeIf { !it.isDirectory }
                    ?.let { zipStream.source().buffer() }
                    ?: throw IllegalStateException("No entries in ZIP")

                // Replaced with a fresh list after each send rather than cleared, so the list
                // already handed to saveContacts is not changed afterwards.
                var chunk = ArrayList<ContactResponse>()

                var chunkIndex = 0

                // The callback runs once per top-level array element, in order.
                parseJsonArray(source) { altText ->

                    val contact = jsonParser.decodeFromString<ContactResponse>(altText)
                    chunk.add(contact)

                    // Chunking logic
                    if (chunk.size >= AddressBookDownloadResolver.MIN_PROGRESS_STEPS) {
                        saveContacts(chunk, usersChannel)
                        chunk = ArrayList()
                    }
                }

                // Send last remaining model that couldn't reach a full chunk
                if (chunk.isNotEmpty()) {
                    saveContacts(chunk, usersChannel)
                }
                // Closing, marking the sync done and deleting the file happen only after the whole
                // array has parsed.
                usersChannel.close()
                sharedPrefsStorage.setContactSyncByZipDone(true)

                File(filePath).delete()
            }
        } catch (exception: Exception) {
            // Cancellation passes through; every other error, including the "No entries" case,
            // becomes a ZippedContactSyncFailedException, which syncFromZip catches.
            if (exception is CancellationException) throw exception
            exception.printStackTrace()
            throw ZippedContactSyncFailedException("JSON parsing failed", exception)
        }
    }

    /**
     * Contacts whose updatedId is not above this value are dropped by saveContacts; at
     * Long.MIN_VALUE every contact passes except one whose updatedId equals MIN_VALUE.
     */
    var lastSyncedUpdatedId: Long = Long.MIN_VALUE

    override suspend fun saveContacts(
        contacts: List<ContactResponse>,
        usersChannel: Channel<Any>
    ): Int {
        // filtering out contacts that have already been synced
        val filteredContacts = contacts.filterTo(ArrayList<ContactResponse>()) { contact ->
            contact.updatedId > lastSyncedUpdatedId
        }
        val count = filteredContacts.size
        // When every contact is filtered out, nothing is sent and 0 is returned.
        if (count == 0) {
            Logger2.instance.debug("All contacts already in database")
            return count
        }

        Logger2.instance.debug("Saving $count contacts to database..")
        val operations = contactRepository.prepareSave(contacts, true)
        // send suspends while the channel is full, which slows parsing to the consumer's pace.
        usersChannel.send(operations)
        return contacts.size
    }

    override suspend fun parseJsonArray(
        source: BufferedSource,
        onModelFound: suspend (String) -> Unit
    ) {
        // Skips a UTF-8 byte order mark if one sits at the very start of the stream.
        val bom = "EFBBBF".decodeHex()
        if (source.rangeEquals(0, bom)) {
            source.skip(3)
        }
        source.skipJsonWhitespace()

        // Expect '['
        val expectedOpeningBracket = source.readByte().toInt().toChar()
        require(expectedOpeningBracket == '[') {
            "Expected '[', got '$expectedOpeningBracket'"
        }

        source.skipJsonWhitespace()

        // Check for empty array
        if (!source.exhausted() && source.peek().readByte().toInt().toChar() == ']') {
            source.readByte() // consume ']'
            return
        }

        // Parse objects
        while (true) {
            source.skipJsonWhitespace()

            // depth counts open braces and brackets outside strings; the loop ends once it returns
            // to 0 with no string open. For {"n":"a}"}, the '}' inside the string is ignored and
            // only the last '}' closes the object.
            var depth = 0
            val stringBuilder = StringBuilder()
            var inString = false
            var escapeNext = false

            do {
                val codePoint = source.readUtf8CodePoint()
                stringBuilder.appendCodePoint(codePoint)

                // The character after a backslash is kept but not interpreted, so an escaped quote
                // does not end the string.
                if (escapeNext) {
                    escapeNext = false
                    continue
                }

                when {
                    // This branch comes first, so a backslash outside a string never starts an
                    // escape.
                    !inString -> when (codePoint) {
                        '"'.toInt() -> inString = true
                        '{'.toInt(), '['.toInt() -> depth++
                        '}'.toInt(), ']'.toInt() -> depth--
                    }

                    codePoint == '"'.toInt() -> inString = false
                    codePoint == '\\'.toInt() -> escapeNext = true
                }
            } while (inString || depth > 0)

            onModelFound(stringBuilder.toString())

            source.skipJsonWhitespace()

            // Input that ends before the closing bracket is treated as an error, not as the end of
            // the array.
            if (source.exhausted()) {
                throw IllegalStateException("Unexpected EOF: missing ']' after last element")
            }

            // peek looks at the separator first; it is consumed only if it is ',' or ']'.
            val next = source.peek().readByte().toInt().toChar()
            when (next) {
                ',' -> source.readByte()
                ']' -> {
                    source.readByte()
                    return
                }

                else -> error("Expected ',' or ']' after element, got: '$next'")
            }
        }
    }

    /** [saveContacts] under the name the parser's callback uses. */
    suspend fun sendContacts(contacts: List<ContactResponse>, usersChannel: Channel<Any>): Int =
        saveContacts(contacts, usersChannel)

    /**
     * Consumes only space, newline, carriage return and tab, stopping at the first other byte or
     * at the end of input.
     */
    private fun BufferedSource.skipJsonWhitespace() {
        while (!exhausted()) {
            val b = peek().readByte().toInt()
            if (b == ' '.code || b == '\n'.code || b == '\r'.code || b == '\t'.code) {
                readByte()
            } else {
                break
            }
        }
    }

}
