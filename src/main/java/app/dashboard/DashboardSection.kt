/*
 * Sections are told apart by the string key each one returns.
 */
package app.dashboard

/** A section of the dashboard; a tap on it opens the section that its key names. */
interface DashboardSection {
    fun key(): String
}
