package app.time

import java.text.SimpleDateFormat
import java.util.Locale

/** Date patterns of the server's timestamps. */
object DateFormats {
    /** [pattern] checked and written out as SimpleDateFormat reads it (a bad pattern throws). */
    fun formatPattern(pattern: String): String = SimpleDateFormat(pattern, Locale.ROOT).toPattern()
}
