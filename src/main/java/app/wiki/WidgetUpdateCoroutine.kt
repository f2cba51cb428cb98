/*
 * Hands its stored reaction type, sender id and flag to the view model's widget repository when
 * run.
 */
package app.wiki

class WidgetUpdateCoroutine(
    private val viewModel: WikiViewModel,
    private val reactionType: String,
    private val senderId: String,
    private val enabled: Boolean,
) {

    suspend fun run() {
        viewModel.widgetRepository.updateWidget(reactionType, senderId, enabled)
    }
}
