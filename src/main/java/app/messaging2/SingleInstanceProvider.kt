/*
 * Caches a single Koin instance per definition. get builds it under the provider's lock on the
 * first call and returns the same object afterwards, while drop and dropAll clear it so the next
 * get creates a fresh one.
 */
package app.messaging2

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.scope.Scope

class SingleInstanceProvider(config: BeanDefinition<Any?>) : InstanceFactory<Any?>(config) {

    @JvmField
    var instance: Any? = null

    override fun create(context: InstanceContext): Any? =
        instance ?: super.create(context)

    override fun get(context: InstanceContext): Any? {
        synchronized(this) {
            if (instance == null) {
                instance = create(context)
            }
        }
        // Throws if creation produced null.
        return  instance ?: throw IllegalStateException(
            "Single instance created couldn't return value"
        )
    }

    override fun isCreated(context: InstanceContext?): Boolean = instance != null

    override fun drop(scope: Scope?) {
        instance = null
    }

    override fun dropAll() {
        drop(null)
    }
}
