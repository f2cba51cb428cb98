/*
 * Makes a navigator for one activity, using the app component's base URL, session store,
 * configuration store, link repository and feature access.
 */
package g6;

import android.app.Activity;

import app.websocket.ConfigurationStore;

import app.content.LinkRepository;

public final class NavigatorFactory {
  public final IndexedProvider component;

  public NavigatorFactory(IndexedProvider component) {
    this.component = component;
  }

  /**
   * The base-URL provider's value is cast to String, so it must yield one. Each call builds a
   * fresh navigator.
   */
  public final app.actions.Navigator create(Activity activity) {
    return new app.actions.Navigator(
        activity,
        (String) this.component.appComponent.baseUrlProvider.get(),
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        (ConfigurationStore) this.component.appComponent.configurationStoreProvider.get(),
        (LinkRepository) this.component.appComponent.linkRepositoryProvider.get(),
        this.component.appComponent.featureAccess());
  }
}
