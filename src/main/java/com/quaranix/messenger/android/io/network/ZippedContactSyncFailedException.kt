/*
 * Exception that can carry a message and a cause, or neither.
 */
package com.quaranix.messenger.android.io.network

class ZippedContactSyncFailedException(message: String?, cause: Throwable?) : Exception(message, cause) {
    constructor() : this("", null)
}
