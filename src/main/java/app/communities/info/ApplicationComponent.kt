package app.communities.info

/** The community details' members strip: whether its members still load, and whether it has any. */
data class ApplicationComponent(val isLoading: Boolean, val hasContent: Boolean)
