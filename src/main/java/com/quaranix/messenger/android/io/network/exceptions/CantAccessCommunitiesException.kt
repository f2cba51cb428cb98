package com.quaranix.messenger.android.io.network.exceptions

/**
 * The signed-in user may not see the communities.
 */
class CantAccessCommunitiesException : Exception("Communities not accessible")
