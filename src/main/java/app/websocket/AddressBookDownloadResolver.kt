package app.websocket

/** The users archive's download: how many parsed contacts make a chunk that is sent to be stored. */
object AddressBookDownloadResolver {
    /** As many as the archive parser's callback (PageCollector) gathers before it sends them. */
    const val MIN_PROGRESS_STEPS = 20000
}
