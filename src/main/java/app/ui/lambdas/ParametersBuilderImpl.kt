/*
 * A ktor ParametersBuilder that collects name/value pairs through StringValuesBuilderImpl and
 * turns them into Parameters when built.
 */
package app.ui.lambdas

import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import io.ktor.http.ParametersImpl
import io.ktor.util.StringValuesBuilderImpl

/**
 * size is the initial capacity passed to the parent builder. With both defaults, the builder
 * starts empty and matches keys case-sensitively.
 */
internal class ParametersBuilderImpl(caseInsensitiveKey: Boolean = false, size: Int = 8) :
    StringValuesBuilderImpl(caseInsensitiveKey, size), ParametersBuilder {
    /**
     * Builds from the values collected so far; key case handling follows caseInsensitiveKey.
     */
    override fun build(): Parameters {
        return ParametersImpl(values)
    }
}
