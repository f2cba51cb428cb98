package app.feed2

import app.widget.adapter.WidgetAdapter

/**
 * Loads the widget for the given item and puts it into the loader's widget adapter.
 */
internal class FetchAndShowContinuation(
    private val loader: BaseMessageLoader,
    private val setup: String,
    private val extraInfo: String,
    private val text: String,
    private val contractId: Int,
    private val onComplete: () -> Unit
) {

    suspend operator fun invoke() {
        // The view model is read from the loader at call time, not captured when the continuation
        // is built.
        val viewModel = loader.viewModel
        val widget = viewModel.widgetRepository.load(
            setup,
            NewsLogic4(viewModel, setup, extraInfo, text, null),
            BookmarkRepository(viewModel, null)
        )
        (loader.widgetAdapter as WidgetAdapter).replaceWidget(widget, contractId)
        // Runs only after the widget is replaced; a failing load skips it.
        onComplete()
    }
}
