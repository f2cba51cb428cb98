package app.home

/** The activity hosting the home tabs, as its fragments call it. */
interface HostActivityCallback {
    /** Reloads the pending-content counts the tabs' badges show. */
    fun refreshPendingCounts()
}
