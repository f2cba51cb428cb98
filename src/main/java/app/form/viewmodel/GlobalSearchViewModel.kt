/*
 * Holds the global search state and the job that fetchGlobalSearch replaces on each query; the
 * search flow starts as ResourceEmpty, and only its read-only view is public.
 */
package app.form.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.SessionStorage
import resource.GroupSettingsState
import resource.ResourceEmpty

class GlobalSearchViewModel(
    val globalSearchRepository: SessionStorage
): ViewModel() {
    /**
     * Internal so the fetchGlobalSearch extension can update it.
     */
    internal val _searchState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val searchState = _searchState.asStateFlow()

    /** The search running for the last query; a newer query cancels it. */
    internal var searchJob: Job? = null

    private val _secondarySearchState = MutableStateFlow<GroupSettingsState>(ResourceEmpty)
    val secondarySearchState = _secondarySearchState.asStateFlow()
}
