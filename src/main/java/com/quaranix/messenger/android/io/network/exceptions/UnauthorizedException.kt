package com.quaranix.messenger.android.io.network.exceptions

/**
 * The server refused the credentials (HTTP 401).
 */
class UnauthorizedException : Exception("Unauthorized")
