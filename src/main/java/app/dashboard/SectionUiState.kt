package app.dashboard

/** One dashboard section's items, and whether they are still loading. */
data class SectionUiState(val items: Any?, val isLoading: Boolean)
