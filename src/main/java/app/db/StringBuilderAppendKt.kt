/*
 * Appends every given string in order and returns the same builder.
 */
package app.db

fun StringBuilder.append(vararg value: String?): StringBuilder {
    for (str in value) {
        this.append(str)
    }
    return this
}
