package app.messaging2

import config.ProviderConfig
import scope.CommentsInteractor

class SingleInstanceProvider(config: ProviderConfig) : InstanceProvider(config) {

    @JvmField
    var instance: Any? = null

    override fun resolve(context: CommentsInteractor): Any? =
        instance ?: super.resolve(context)

    /**
     * The lock makes concurrent callers share one resolved instance; a null result throws instead
     * of being cached.
     */
    override fun create(context: CommentsInteractor): Any? {
        synchronized(this) {
            if (instance == null) {
                instance = resolve(context)
            }
        }
        return  instance ?: throw IllegalStateException(
            "Single instance created couldn't return value"
        )
    }
}
