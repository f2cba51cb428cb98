package app.format

import app.lambda.LambdaViewModel
import app.state.MutableValueHolder
import app.state.ValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Like [formatState], but without the blank and unchanged-key checks.
 * Sets an empty string on failure (not `null`).
 *
 * @param collector holder whose value is set to the formatted string, or `""` on error
 * @param text key to look up; a `null` key ends as an error
 * @param args format arguments forwarded to `translate`
 * @param holder holder of the [LambdaViewModel]
 */
internal suspend fun formatResultState(
    collector: MutableValueHolder<String?>,
    text: String?,
    args: Array<out Any?>,
    holder: ValueHolder<Any?>,
) {
    val r =
        runCatching {
                withContext(Dispatchers.IO) {
                    // A null key throws NullPointerException through !!, caught by runCatching
                    // like any other failure.
                    with(holder.value as LambdaViewModel) { translations.translate(text!!, *args) }
                }
            }
            .takeUnless { it.isFailure }
    // A failure or a null translation becomes an empty string, so collector never receives null
    // here.
    collector.value = r?.getOrNull() ?: ""
}
