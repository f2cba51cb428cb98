package app.form.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resource.ResourceError
import resource.ResourceSuccess

fun GlobalSearchViewModel.fetchGlobalSearch(
    query: String,
    langCode: String?,
    appRegionCode: String?
) {
    // No default state is set before launching, so searchState keeps the last result while a new
    // query runs. The earlier query's search is cancelled, so its answer cannot replace this one's.
    searchJob?.cancel()
    searchJob = viewModelScope.launch {
        try {

            // Missing codes fall back to "en" and "de"; given codes are lowercased, so "EN" and
            // "en" search alike.
            val langCodeValue =
                if (langCode != null)
                    langCode.lowercase()
                else
                    "en"

            val appRegionCodeValue =
                if (appRegionCode != null)
                    appRegionCode.lowercase()
                else
                    "de"


            // The repository takes region before language, the reverse of this function's
            // parameter order.
            val stringResult = globalSearchRepository.search(
                query,
                appRegionCodeValue,
                langCodeValue
            )

            // Debug-level log of the search result, only when the logger's minimum severity allows it
            val kmpGetGlobalSearchLogger = co.touchlab.kermit.Logger.withTag("KMP_get_global_search")
            val debugSeverity = co.touchlab.kermit.Severity.Debug
            // Logs only when the configured minimum severity is at or below Debug, so
            // stringResult.toString() is skipped otherwise.
            if (kmpGetGlobalSearchLogger.config.minSeverity <= debugSeverity) {
                kmpGetGlobalSearchLogger.processLog(debugSeverity, kmpGetGlobalSearchLogger.tag, null, stringResult.toString())
            }

            _searchState.update { ResourceSuccess(stringResult) }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            _searchState.update { ResourceError(e.message ?: "Error fetching global search") }
        }
    }

}
