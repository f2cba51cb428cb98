package app.ui.lambdas

/**
 * Holds a method name; as a data class, ContentType("GET") equals GET.
 */
data class ContentType(val value: String) {
    companion object {
        val GET = ContentType("GET")
        val POST = ContentType("POST")
        val PUT = ContentType("PUT")
        val PATCH = ContentType("PATCH")
        val DELETE = ContentType("DELETE")
        val HEAD = ContentType("HEAD")
        val OPTIONS = ContentType("OPTIONS")

        /**
         * Lists the predefined instances in declaration order.
         */
        val values = listOf(GET, POST, PUT, PATCH, DELETE, HEAD, OPTIONS)

    }

    override fun toString(): String = value

}
