package app.ui.lambdas

import io.ktor.util.StringValuesBuilderImpl

internal class HeadersBuilder2(caseInsensitiveKey: Boolean = false, size: Int = 8) :
    StringValuesBuilderImpl(caseInsensitiveKey, size), L_2 {
    /**
     * Builds from the values collected so far; key case handling follows caseInsensitiveKey.
     */
    override fun build(): K_2 {
        return N_2(true, values)
    }
}
