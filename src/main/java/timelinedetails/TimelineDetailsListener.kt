package timelinedetails

/** The timeline details screen as its content fragments see it. */
interface TimelineDetailsListener {
    /** Connects the screen to its comments fragment's events; the screen adds its own. */
    fun setupFragmentCallback() {}
}
