/*
 * Loads module widgets and publishes a view state for each emission of the observed list. The
 * width argument picks the slot the state goes to: kudos, app or usage.
 */
package app.actions

import app.dao.mapFlow
import com.quaranix.messenger.android.io.network.exceptions.ModuleNotSupportedException
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.CancellationException

suspend fun ChannelGroupDetailsViewModel.loadModules(moduleList: List<String>, clicked: Boolean?, width: String) {
    try {
        // moduleList needs at least two entries; with fewer, indexing throws and the catch below
        // reports it as ModuleNotSupportedException.
        val previews = widgetRepository.observeModules(moduleList[0], moduleList[1])
            .flowOn(dispatcher)
            .mapFlow(modulesMapper::map)
        return previews.collect { modules ->
            val hasModule = modules.isNotEmpty()
            // A non-empty list is Loaded either way. An empty list stays Loading before a click
            // (clicked false or null) and becomes Null after one.
            val state = if (clicked != true) {
                if (hasModule) {
                    WidgetViewState.Loaded(modules)
                } else {
                    WidgetViewState.Loading
                }
            } else {
                if (hasModule) {
                    WidgetViewState.Loaded(modules)
                } else {
                    WidgetViewState.Null
                }
            }

            // Any other width publishes nothing.
            when (width) {
                "KUDOS" -> _kudos.value = state
                "APP" -> _app.value = state
                "USAGE" -> _usage.value = state
            }
        }
    } catch (e: Exception) {
        // Cancellation of the collecting coroutine is not reported.
        if (e !is CancellationException) {
            errorHandler.report(ModuleNotSupportedException())
        }
    }
}
