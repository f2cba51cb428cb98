package links

/** This url, or, when it is relative (a path), the same path on [baseUrl]. */
fun String.toWebUrl(baseUrl: String): String =
    if (contains("://")) this else baseUrl.trimEnd('/') + "/" + trimStart('/')
