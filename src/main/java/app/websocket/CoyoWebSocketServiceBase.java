package app.websocket;

import android.app.Service;

import com.quaranix.messenger.android.io.adapter.SocketAdapter;
import com.quaranix.messenger.android.io.api.CoyoApiInterface;
import com.quaranix.messenger.android.io.network.WebSocketService;

import kotlinx.serialization.json.Json;

import api.ApiScheduler;
import background.TaskScheduler;
import components.ComponentHolder;
import coroutines.AppCoroutineContext;
import errors.ErrorHandler;
import generated.GeneratedComponentOwner;
import http.HttpClient;
import injection.ApplicationGraph;
import injection.ServiceGraph;
import app.persistence.dao.NewsDao;
import app.reactions3.ReactionManager;
import requests.RequestBuilder;
import session.SessionStore;
import sync.SyncRepository;

/**
 * Injects the WebSocketService fields from the application graph on first onCreate, then defers to
 * Service.onCreate.
 */
public abstract class CoyoWebSocketServiceBase extends Service implements GeneratedComponentOwner {
    public volatile ComponentHolder generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        // The flag keeps a repeated onCreate from replacing dependencies that are already
        // injected.
        if (!this.injected) {
            this.injected = true;
            GeneratedComponent component = (GeneratedComponent) generatedComponent();
            // The cast assumes every concrete subclass is WebSocketService. Any other subclass
            // fails here with ClassCastException.
            WebSocketService service = (WebSocketService) this;
            ApplicationGraph graph = ((ServiceGraph) component).applicationGraph;
            service.connectionManager = (SocketConnectionManager) graph.connectionManagerProvider.get();
            service.eventDispatcher = (SocketEventDispatcher) graph.eventDispatcherProvider.get();
            service.tokenProvider = graph.tokenProvider();
            service.userRepository = graph.userRepository();
            service.sessionStore = (SessionStore) graph.sessionStoreProvider.get();
            // The returned value is discarded. Only its call on the graph happens here.
            graph.sessionRepository();
            // The RequestBuilder and SocketAdapter are new objects for this service. Every other
            // field comes from a graph provider.
            service.requestBuilder = new RequestBuilder((CoyoApiInterface) graph.apiInterfaceProvider.get(),
                    (SessionStore) graph.sessionStoreProvider.get(), (SocketStatusRepository) graph.statusRepositoryProvider.get(),
                    (NewsDao) graph.newsDaoProvider.get(), graph.dispatchers());
            service.reactionManager = (ReactionManager) graph.reactionManagerProvider.get();
            service.httpClient = (HttpClient) graph.httpClientProvider.get();
            service.socketAdapter = new SocketAdapter((Json) graph.jsonProvider.get());
            service.json = (Json) graph.jsonProvider.get();
            service.syncRepository = (SyncRepository) graph.syncRepositoryProvider.get();
            service.channelNestedUser = (ChannelNestedUser) graph.channelNestedUserProvider.get();
            service.errorHandler = (ErrorHandler) graph.errorHandlerProvider.get();
            service.apiScheduler = (ApiScheduler) graph.apiSchedulerProvider.get();
            service.capabilityCache = (CapabilityCache) graph.capabilityCacheProvider.get();
            service.messageHandler = (SocketMessageHandler) graph.messageHandlerProvider.get();
            service.taskScheduler = (TaskScheduler) graph.taskSchedulerProvider.get();
            service.coroutineContext = (AppCoroutineContext) graph.coroutineContextProvider.get();
        }
        // Super is called after injection, so the fields are already set when the base onCreate
        // runs.
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The field is volatile, so another thread never sees a partly
        // built holder. The lock ensures only one holder is created.
        if (this.generatedComponent == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponent == null) {
                    this.generatedComponent = new ComponentHolder(this);
                }
            }
        }
        return this.generatedComponent.generatedComponent();
    }
}
