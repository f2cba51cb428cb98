/*
 * A one-method interface; each screen decides what a reselect does.
 */
package app.enummap

/** A home tab's screen, told when its already selected tab is tapped again. */
interface TabReselectListener {
    fun onTabReselected()
}
