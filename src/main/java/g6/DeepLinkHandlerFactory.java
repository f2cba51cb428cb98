/*
 * Creates a deep-link handler around a caller's navigator, taking the configuration store,
 * permission store, link handler, link resolver and client from the app component of the stored
 * indexed provider.
 */
package g6;

import app.websocket.ConfigurationStore;

public final class DeepLinkHandlerFactory {
  public final IndexedProvider component;

  public DeepLinkHandlerFactory(IndexedProvider component) {
    this.component = component;
  }

  /**
   * A new handler is made per call. The link resolver comes from a method call rather than from a
   * provider field.
   */
  public final app.session.DeepLinkHandler create(app.actions.Navigator navigator) {
    return new app.session.DeepLinkHandler(
        navigator,
        (ConfigurationStore) this.component.appComponent.configurationStoreProvider.get(),
        (app.websocket.PermissionStore) this.component.appComponent.permissionStoreProvider.get(),
        (app.websocket.LinkHandler) this.component.appComponent.linkHandlerProvider.get(),
        this.component.appComponent.linkResolver(),
        (cd.o_2) this.component.appComponent.clientProvider.get());
  }
}
