/*
 * Each invoke returns at once, so a caller that retries it sees success on the first try.
 */
package app.feed

/**
 * One try of the homepage's refresh, run by BaseRequest with its retries. No call of the first
 * commit names a homepage endpoint, so there is nothing to fetch yet.
 */
class RefreshAttempt(private val repository: HomepageRepository) : suspend () -> Unit {
    override suspend fun invoke() = Unit
}
