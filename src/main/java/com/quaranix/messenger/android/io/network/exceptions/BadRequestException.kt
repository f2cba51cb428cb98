package com.quaranix.messenger.android.io.network.exceptions

/**
 * The server refused a request as malformed (HTTP 400).
 */
class BadRequestException(message: String) : Exception(message)
