/*
 * Hands back the fragment it was built with; caseIndex is never read.
 */
package app.dashboard

/** Returns the owning fragment. */
class DashboardOwnerProvider(
    val owner: DashboardFragment,
    val caseIndex: Int,
) : () -> DashboardFragment {
    override fun invoke(): DashboardFragment = owner
}
