package com.quaranix.messenger.android.io.network.exceptions

/**
 * The user is blocked after too many failed sign-ins (HTTP 403); [errorResponse] says for how long,
 * when the server sent it.
 */
class UserBlockedException(val errorResponse: BlockedResponse?) : Exception("User blocked") {
    /** How long the block lasts. */
    data class BlockedResponse(val blockedHours: Long, val blockedMinutes: Long, val blockedSeconds: Long)
}
