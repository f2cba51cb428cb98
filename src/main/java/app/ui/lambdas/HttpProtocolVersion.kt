/*
 * Holds a protocol name with major and minor version numbers, plus predefined values for common
 * versions.
 */
package app.ui.lambdas

data class HttpProtocolVersion(
    val name: String,
    val major: Int,
    val minor: Int,
) {
    companion object {
        val HTTP_2_0 = HttpProtocolVersion("HTTP", 2, 0)
        val HTTP_1_1 = HttpProtocolVersion("HTTP", 1, 1)
        val HTTP_1_0 = HttpProtocolVersion("HTTP", 1, 0)
        val SPDY_3_0 = HttpProtocolVersion("SPDY", 3, 0)
        val QUIC_1_0 = HttpProtocolVersion("QUIC", 1, 0)
    }

    /**
     * Joins name, major and minor as name/major.minor, so HTTP_1_1 prints as "HTTP/1.1".
     */
    override fun toString(): String = "${name}/$major.$minor"
}
