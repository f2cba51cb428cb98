package app.dashboard

/** Collects the dashboard order, applying it and loading its hero teaser. */
class DashboardCollectJob(
    val owner: DashboardFragment,
) {
    /**
     * Suspends for as long as the flow emits; each success reapplies the order and reloads the
     * hero teaser.
     */
    suspend fun run() {
        owner.menuModel.dashboardOrderFlow.collect(
            collector = DashboardOrderCollector(owner, 0),
        )
    }
}
