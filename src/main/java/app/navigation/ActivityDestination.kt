/*
 * Destination made by ActivityNavigator; it equals only another ActivityDestination that also
 * passes the base equality check.
 */
package app.navigation

class ActivityDestination(navigator: Navigator) : NavDestination(navigator) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ActivityDestination && super.equals(other)
    }

    override fun hashCode(): Int = super.hashCode() * 961

    override fun toString(): String = super.toString()
}
