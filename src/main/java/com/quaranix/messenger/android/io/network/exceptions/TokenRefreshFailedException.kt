package com.quaranix.messenger.android.io.network.exceptions

/**
 * No session token could be had for the user: the single sign-on login did not complete.
 */
object TokenRefreshFailedException : Exception("Token refresh failed")
