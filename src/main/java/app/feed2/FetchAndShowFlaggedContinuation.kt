package app.feed2

import app.widget.adapter.WidgetAdapter

/**
 * Loads the widget for the given item with a flag and puts it into the loader's widget adapter.
 */
internal class FetchAndShowFlaggedContinuation(
    private val loader: BaseMessageLoader,
    private val extra: String,
    private val name: String,
    private val flagged: Boolean,
    private val extraSymbols: Int,
    private val onComplete: () -> Unit
) {

    suspend operator fun invoke() {
        // Same flow as the unflagged continuation, but the flag reaches the result adapter and a
        // flagged bookmark repository is used.
        val viewModel = loader.viewModel
        val widget = viewModel.widgetRepository.load(
            extra,
            FlaggedResultAdapter(viewModel, extra, name, flagged, null),
            FlaggedBookmarkRepository(viewModel, null)
        )
        (loader.widgetAdapter as WidgetAdapter).replaceWidget(widget, extraSymbols)
        // Not called if the load or the replace throws.
        onComplete()
    }
}
