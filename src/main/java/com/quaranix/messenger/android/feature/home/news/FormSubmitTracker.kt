/*
 * A suspend function object that, for a "form" response whose id already has an entry in the view
 * model's tracking map, reads that entry and reports the form opening through trackOpeningForm.
 */
package com.quaranix.messenger.android.feature.home.news

import com.quaranix.messenger.android.io.model.receive.AppResponse

class FormSubmitTracker(
    private val response: AppResponse, private val fragment: NewsFragment
) : suspend (Map<String, FeedsViewModel.MixPanelTrackingData?>) -> Unit {
    override suspend fun invoke(
        state: Map<String, FeedsViewModel.MixPanelTrackingData?>
    ) {
        val appId = response.id
        val events = response.key
        when (events) {
            "form" -> {
                // Any other key, or an id with no entry, does nothing; an entry whose value is
                // null still passes this check and is reported with false and empty lists.
                if (fragment.viewModel.mixPanelTrackingData.value.containsKey(appId)) {
                    val data = fragment.viewModel.mixPanelTrackingData.value
                    val submissionLimit = data[appId]?.submissionLimit ?: false
                    // Copies the form states into a new list; a null state list becomes empty.
                    val formState = data[appId]?.formAppState?.let { states ->
                        buildList {
                            states.forEach {
                                add(it)
                            }
                        }
                    } ?: emptyList()

                    val formFields = data[appId]?.fieldsDataList ?: emptyList()
                    fragment.viewModel.trackOpeningForm(
                        appId = appId,
                        submissionLimit = submissionLimit,
                        formState = formState,
                        formFields = formFields
                    )
                }
            }
        }
    }
}
