/*
 * Builds an event handler from a caller's event listener and lifecycle owner, adding the tracker,
 * account manager and permission store from the app component.
 */
package g6;

import app.websocket.AccountManager;

import app.channel2.EventListener;

public final class EventHandlerFactory {
  public final IndexedProvider component;

  public EventHandlerFactory(IndexedProvider component) {
    this.component = component;
  }

  /**
   * The owner goes last in the handler's constructor even though it is the second parameter here.
   */
  public final app.channel2.EventHandler create(EventListener eventListener,
      androidx.lifecycle.E_2 owner) {
    return new app.channel2.EventHandler(
        (app.images.Tracker) this.component.appComponent.trackerProvider.get(),
        eventListener,
        (AccountManager) this.component.appComponent.accountManagerProvider.get(),
        (app.websocket.PermissionStore) this.component.appComponent.permissionStoreProvider.get(),
        owner);
  }
}
