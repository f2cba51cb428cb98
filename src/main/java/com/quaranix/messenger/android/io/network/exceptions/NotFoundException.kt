package com.quaranix.messenger.android.io.network.exceptions

/**
 * The server has no such resource, e.g. a domain without a portal (HTTP 404).
 */
class NotFoundException : Exception("Not found")
