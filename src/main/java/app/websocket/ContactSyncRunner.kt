/*
 * Drives the contact sync for a ChannelRepository and reports progress through the given channel.
 * A users archive already on disk is parsed directly. Otherwise, when the feature requires it, a
 * fresh archive is downloaded and parsed. The repository's regular syncFromZip handles every other
 * case, and also any failed download or parse on that path.
 */
package app.websocket

import app.logging.Logger2
import com.quaranix.messenger.android.io.network.ZippedContactSyncFailedException
import kotlinx.coroutines.channels.Channel
import java.io.File
import java.io.IOException

/**
 * Runs the contact sync from a stored or downloaded users archive and falls back to the regular sync.
 */
internal class ContactSyncRunner(
    private val owner: ChannelRepository,
    private val channel: Channel<ContactSyncMessage>
) {
    suspend fun run() {
        // Taken before any work so the regular sync receives the time the run started.
        val lastSync = System.currentTimeMillis()

        val zipFile = File(owner.usersZipPath)
        val hasExistingSyncFile = zipFile.exists()
        if (hasExistingSyncFile) {
            Logger2.v("File exists, directly parsing and saving to database")

            val marker = owner.syncMarkerDaoFactory.retrieve()
            // Seeds lastSyncedUpdatedId with the stored max before parsing, leaving it unchanged
            // when no marker exists.
            if (marker != null) {
                owner.lastSyncedUpdatedId = marker.max
            }

            try {
                owner.parseUsersZip(owner.usersZipPath, channel)
            } catch (e: ZippedContactSyncFailedException) {
                Logger2.w("Something went wrong with the contacts sync, but I'll try again")
                // Closing with the exception ends the channel for its readers, and deleting the
                // archive makes the next run download or sync afresh instead of reparsing it.
                channel.close(e)
                File(owner.usersZipPath).delete()
            }
            return
        }

        if (owner.featureAccess.needASpecialContactSync()) {
            val jwt = try {
                owner.tokenRepository.fetchJwtToken()
            } catch (_: IOException) {
                ""
            }

            val backupUsersUrl = "https://${owner.hostMappings[owner.sharedPrefsStorage.getDomain()]}/users"

            val zipRequest = owner.buildUsersZipRequest(backupUsersUrl, jwt, true)
            val response = owner.okHttpClient.newCall(zipRequest).execute()
            if (response.isSuccessful) {
                try {
                    owner.ioUtils.record("users.zip", owner.cacheDir, response.body)
                    owner.parseUsersZip(owner.usersZipPath, channel)
                } catch (_: Exception) {
                    Logger2.w("Something went wrong with the alternative DB contacts sync, but I'll try the regular way.")
                    owner.syncFromZip(channel, lastSync)
                }
                return
            }

            owner.syncFromZip(channel, lastSync)
            return
        }

        owner.syncFromZip(channel, lastSync)
    }
}
