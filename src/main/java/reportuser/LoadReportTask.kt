/*
 * Coroutine body that sets up the report screen by loading its title; the scope it receives is not
 * used.
 */
package reportuser

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The report screen's start: prepares the texts for what the intent asks to report. */
class LoadReportTask(private val viewModel: ReportUserViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.load()
    }
}
