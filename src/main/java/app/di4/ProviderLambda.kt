/*
 * Resolves from the Koin scope on each call an EngineFactory when kind is 0 and a
 * ScaleDownTransformer otherwise, casting the result to that type.
 */
package app.di4

import api.EngineFactory
import api.ScaleDownTransformer
import org.koin.core.scope.Scope

class ProviderLambda(val scope: Scope, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        if (kind == 0) {
            val m = scope.get<Any>(EngineFactory::class, null)
            return m as EngineFactory
        }

        val m2 = scope.get<Any>(ScaleDownTransformer::class, null)
        return m2 as ScaleDownTransformer
    }
}
