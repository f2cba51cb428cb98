package com.quaranix.messenger.android.io.network

/**
 * Thrown when the server answers a request with a non-successful status.
 */
object UnsuccessfulRequestException : Exception("Unsuccessful request")
