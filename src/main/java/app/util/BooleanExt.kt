package app.util

/** A missing Boolean counts as false. */
fun Boolean?.orFalse(): Boolean = this ?: false
