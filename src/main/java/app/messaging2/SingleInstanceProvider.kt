package app.messaging2

import org.koin.core.definition.BeanDefinition as ProviderConfig
import org.koin.core.instance.InstanceContext as CommentsInteractor
import org.koin.core.instance.InstanceFactory as InstanceProvider
import org.koin.core.scope.Scope

class SingleInstanceProvider(config: ProviderConfig<Any?>) : InstanceProvider<Any?>(config) {

    @JvmField
    var instance: Any? = null

    override fun create(context: CommentsInteractor): Any? =
        instance ?: super.create(context)

    /**
     * The lock makes concurrent callers share one resolved instance; a null result throws instead
     * of being cached.
     */
    override fun get(context: CommentsInteractor): Any? {
        synchronized(this) {
            if (instance == null) {
                instance = create(context)
            }
        }
        return  instance ?: throw IllegalStateException(
            "Single instance created couldn't return value"
        )
    }

    override fun isCreated(context: CommentsInteractor?): Boolean = instance != null

    override fun drop(scope: Scope?) {
        instance = null
    }

    override fun dropAll() {
        drop(null)
    }
}
