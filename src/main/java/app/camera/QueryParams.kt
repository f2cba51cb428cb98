package app.camera

import android.net.Uri

/** This URL with the query parameter [name]=[value] added (left as it is when [value] is null). */
fun String.appendQueryParam(name: String, value: String?): String =
    if (value == null) this else Uri.parse(this).buildUpon().appendQueryParameter(name, value).build().toString()
