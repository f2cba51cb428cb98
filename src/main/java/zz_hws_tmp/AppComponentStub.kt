package app.di
// TEMPORARY (hws): stands for the lead's AppComponent in hws's own test build only; deleted before the report.
import dagger.internal.Provider
class AppComponent {
    @JvmField val connectionManagerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val sessionStoreProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val apiInterfaceProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val statusRepositoryProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val newsDaoProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val reactionManagerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val httpClientProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val jsonProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val syncRepositoryProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val channelNestedUserProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val errorHandlerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val apiSchedulerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val capabilityCacheProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val messageHandlerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val taskSchedulerProvider: Provider<*> = Provider<Any?> { null }
    @JvmField val coroutineContextProvider: Provider<*> = Provider<Any?> { null }
    fun tokenProvider(): app.messages.MessageDaoWrapper = TODO()
    fun userRepository(): app.channels.ChannelDaoWrapper = TODO()
    fun sessionRepository(): Any? = null
    fun dispatchers(): kotlin.coroutines.CoroutineContext = TODO()
}
