/*
 * Android Service base that fills the dependencies of WebSocketService from the Hilt component the
 * first time onCreate runs. generatedComponent builds a ServiceComponentManager once, with
 * double-checked locking on componentLock. onCreate casts the component to ServiceGraph to reach
 * the application graph and sets each service field from a graph provider. The exceptions are the
 * event handler, the NotificationRepository and the SocketAdapter, which are built here.
 */
package app.websocket;

import android.app.Service;

import com.quaranix.messenger.android.io.adapter.SocketAdapter;
import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.network.WebSocketService;

import kotlinx.serialization.json.Json;

import app.continuation.SessionStore;
import app.errors.ErrorHandler;
import app.feed.BlogRepository;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.di.AppComponent;
import injection.ServiceGraph;
import io.reactivex.Scheduler;
import app.persistence.dao.NewsDao;
import app.reactions3.ReactionManager;
import kotlin.coroutines.CoroutineContext;
import okhttp3.OkHttpClient;

public abstract class CoyoWebSocketServiceBase extends Service implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked null check in generatedComponent sees a manager fully built by
     * another thread.
     */
    public volatile ServiceComponentManager generatedComponent;
    public final Object componentLock = new Object();
    /**
     * Set before the fields are filled, so a second onCreate on the same object skips injection.
     */
    public boolean injected = false;

    @Override
    public void onCreate() {
        if (!this.injected) {
            this.injected = true;
            Object component = generatedComponent();
            // This cast fails with ClassCastException for any subclass other than
            // WebSocketService.
            WebSocketService service = (WebSocketService) this;
            AppComponent graph = ((ServiceGraph) component).applicationGraph;
            // webSocketUrlCreator and subscriptionIdGenerator share a type but come from different
            // providers.
            service.webSocketUrlCreator = (SubscriptionIdGenerator) graph.connectionManagerProvider.get();
            // The event handler is bound to this service, so it is made here and not by the graph.
            service.eventHandler = new WebSocketEventHandler(service, 6);
            service.messageDaoWrapper = graph.tokenProvider();
            service.channelDaoWrapper = graph.userRepository();
            service.sharedPrefsStorage = (SessionStore) graph.sessionStoreProvider.get();
            graph.sessionRepository();
            // The NotificationRepository and SocketAdapter are new objects for this service. Every other
            // field comes from a graph provider.
            service.notificationRepository = new NotificationRepository((CoyoApiInterface) graph.apiInterfaceProvider.get(),
                    (SessionStore) graph.sessionStoreProvider.get(), (SocketStatusRepository) graph.statusRepositoryProvider.get(),
                    (NewsDao) graph.newsDaoProvider.get(), graph.dispatchers());
            service.reactionManager = (ReactionManager) graph.reactionManagerProvider.get();
            service.okhttpClient = (OkHttpClient) graph.httpClientProvider.get();
            service.socketAdapter = new SocketAdapter((Json) graph.jsonProvider.get());
            // jsonProvider is asked twice, once for the adapter and once for jsonParser. Whether
            // both get the same Json depends on the provider's scope.
            service.jsonParser = (Json) graph.jsonProvider.get();
            service.blogRepository = (BlogRepository) graph.syncRepositoryProvider.get();
            service.modelSyncer = (ChannelNestedUser) graph.channelNestedUserProvider.get();
            service.errorHandler = (ErrorHandler) graph.errorHandlerProvider.get();
            service.mainThreadScheduler = (Scheduler) graph.apiSchedulerProvider.get();
            service.capabilityCache = (CapabilityCache) graph.capabilityCacheProvider.get();
            service.subscriptionManager = (WebSocketSubscriptionManager) graph.messageHandlerProvider.get();
            service.subscriptionIdGenerator = (SubscriptionIdGenerator) graph.taskSchedulerProvider.get();
            service.dispatcher = (CoroutineContext) graph.coroutineContextProvider.get();
        }
        // Injection happens before super.onCreate(), so the fields are already set when the
        // framework's onCreate runs.
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        // The first check runs without the lock, so once the manager exists the common path needs
        // no synchronization.
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                // The second check under the lock keeps two threads that both saw null from each
                // building a manager.
                if (this.generatedComponent == null) {
                    this.generatedComponent = new ServiceComponentManager(this);
                }
            }
        }
        // Each call delegates to the manager's own generatedComponent for the component object.
        return this.generatedComponent.generatedComponent();
    }
}
