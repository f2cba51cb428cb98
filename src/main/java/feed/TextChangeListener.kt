/*
 * A single-method interface, so callers can pass a lambda for it.
 */
package feed

/** Told the text of an input after each change. */
fun interface TextChangeListener {
    /**
     * Receives the whole current text, not the change itself.
     */
    fun onTextChanged(text: String)
}
