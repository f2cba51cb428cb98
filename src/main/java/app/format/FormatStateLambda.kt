package app.format

import app.lambda.LambdaViewModel
import app.state.MutableValueHolder
import app.state.ValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Formats [text] with [args] through the view model's translations on [Dispatchers.IO].
 * Sets `null` when the key is blank, when the result equals the key, or when formatting throws.
 *
 * @param collector holder whose value is set to the formatted string or `null`
 * @param text key to look up
 * @param args format arguments forwarded to `translate`
 * @param holder holder of the [LambdaViewModel]
 */
internal suspend fun formatState(
    collector: MutableValueHolder<String?>,
    text: String?,
    args: Array<out Any?>,
    holder: ValueHolder<Any?>,
) {
    // A blank or null key skips the lookup entirely and ends as null.
    val ts: String? =
        if (text.isNullOrBlank()) null
        else
            runCatching<String?> {
                    withContext(Dispatchers.IO) {
                        // A holder value that is not a LambdaViewModel throws ClassCastException,
                        // which runCatching turns into null.
                        with(holder.value as LambdaViewModel) {
                            // A translation equal to the key counts as missing, so callers get
                            // null rather than the raw key.
                            translations.translate(text, *args).takeIf { it != text }
                        }
                    }
                }
                .getOrNull()

    collector.value = ts
}
