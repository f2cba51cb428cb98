/*
 * Passes one boolean preference change for an app straight to the view model's widget repository.
 */
package app.feed2

class UpdateAppPreferenceJob(
    private val viewModel: NewsViewModel,
    private val appId: String,
    private val key: String,
    private val newValue: Boolean
) {
    suspend fun run() {
        viewModel.widgetRepository.updateAppPreference(appId, key, newValue)
    }
}
