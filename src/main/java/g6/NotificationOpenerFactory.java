/*
 * Each create call turns one push payload into a new launch router. The file-sync repository is
 * built fresh per call, while the session store, error handler, channel DAO and app-lock delegate
 * come from app component providers.
 */
package g6;

import com.quaranix.messenger.android.io.model.receive.FirebasePayload;

/**
 * Builds the launch router (LaunchRouter) for one received push payload, combining caller-supplied owner and
 * navigator with app-wide services.
 */
public final class NotificationOpenerFactory {
  public final IndexedProvider component;

  public NotificationOpenerFactory(IndexedProvider component) {
    this.component = component;
  }

  public final app.launch.LaunchRouter create(androidx.appcompat.app.AppCompatActivity owner, FirebasePayload payload,
      app.actions.Navigator navigator) {
    // The payload is the fifth constructor argument, after the session store, but the second
    // parameter of create; keep both positions in step when changing either signature.
    return new app.launch.LaunchRouter(
        owner,
        navigator,
        this.component.appComponent.createFileSyncRepository(),
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        payload,
        (app.errors.ErrorHandler) this.component.appComponent.errorHandlerProvider.get(),
        (app.persistence.dao.ChannelDao) this.component.appComponent.channelDaoProvider.get(),
        (settings.ui.AppLockTimeOutDelegate) this.component.appComponent.appLockTimeOutDelegateProvider.get());
  }
}
