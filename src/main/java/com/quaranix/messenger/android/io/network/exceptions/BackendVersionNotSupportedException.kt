package com.quaranix.messenger.android.io.network.exceptions

/**
 * The server's version is older than this app supports.
 */
class BackendVersionNotSupportedException : Exception("Backend version not supported")
