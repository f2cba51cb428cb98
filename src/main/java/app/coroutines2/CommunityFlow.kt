/*
 * Retries one community fetch while it throws, up to a fixed number of attempts.
 */
package app.coroutines2

import app.data.Community
import repository.CommunityRepository

/**
 * A community's fetch through [repository] that is tried again while it fails. Written for the build from
 * its resume frame (`RetryContinuation`), which keeps the flow and the index of the attempt; nothing in the
 * build starts it yet.
 */
class CommunityFlow(val repository: CommunityRepository, val communityIdOrSlug: String, val attempts: Int) {

    companion object {
        /** Fetches [flow]'s community, up to its number of attempts while the fetch throws; the last failure is thrown. */
        @JvmStatic
        suspend fun retry(flow: CommunityFlow): Community? {
            var index = 0
            while (true) {
                try {
                    // A fetch that returns ends the loop at once, even when the result is null.
                    return flow.repository.fetchCommunity(flow.communityIdOrSlug)
                } catch (e: Exception) {
                    // index counts failures. With attempts 3 the fetch runs up to three times and
                    // the third exception is thrown. With attempts 0 or 1 it still runs once.
                    if (++index >= flow.attempts) throw e
                }
            }
        }
    }
}
