package app.dashboard

/** Collects the dashboard order and applies it. */
class DashboardOrderJob(
    val owner: DashboardFragment,
) {
    /**
     * Same flow as DashboardCollectJob but with case 1, which applies the order without loading a
     * hero teaser.
     */
    suspend fun run() {
        owner.menuModel.dashboardOrderFlow.collect(
            collector = DashboardOrderCollector(owner, 1),
        )
    }
}
