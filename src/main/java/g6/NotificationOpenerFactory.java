package g6;

import com.quaranix.messenger.android.io.model.receive.FirebasePayload;

/**
 * Builds a NotificationOpener for one received push payload, combining caller-supplied owner and
 * navigator with app-wide services.
 */
public final class NotificationOpenerFactory {
  public final IndexedProvider component;

  public NotificationOpenerFactory(IndexedProvider component) {
    this.component = component;
  }

  /**
   * Argument order here differs from the constructor's: the navigator is passed second and the
   * payload fifth.
   */
  public final app.launch.NotificationOpener create(j.h_2 owner, FirebasePayload payload,
      app.actions.Navigator navigator) {
    return new app.launch.NotificationOpener(
        owner,
        navigator,
        this.component.appComponent.notificationHelper(),
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        payload,
        (Hb.ErrorHandler) this.component.appComponent.errorHandlerProvider.get(),
        (app.persistence.dao.ChannelRepository) this.component.appComponent.channelRepositoryProvider.get(),
        (L7.ChatOpener) this.component.appComponent.chatOpenerProvider.get());
  }
}
