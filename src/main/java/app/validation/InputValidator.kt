/*
 * Accepts text only when its length is between 1 and 255 characters inclusive.
 */
package app.validation

object InputValidator {
    fun isLengthValid(input: CharSequence): Boolean {
        return input.length in 1..255
    }
}
