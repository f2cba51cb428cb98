/*
 * Builds a form-app controller from ten app-wide services and ten caller values. The services are
 * read through the app component of the stored child component, and each call returns a new
 * controller.
 */
package g6;

import com.quaranix.messenger.android.io.api.CoyoApiInterface;

import app.websocket.AccountManager;

import kotlinx.serialization.json.Json;

import app.content.LinkRepository;

public final class FormAppControllerFactory {
  public final ChildComponent component;

  public FormAppControllerFactory(ChildComponent component) {
    this.component = component;
  }

  /**
   * The order here differs from the controller's. Router and navigator go in second and third,
   * ahead of the app services, and the other eight caller values follow the services. The
   * coroutine context passed is the one from mainContextProvider.
   */
  public final Q7.FormAppController create(Q7.WidgetAppType widgetAppType,
      Sb.FormRepositoryProvider formRepositoryProvider, A6.OpenAppListener openAppListener,
      app.ui.recycler.SpacingItemDecoration spacingItemDecoration, j7.FormItemActionListener formItemActionListener,
      V7.FormLoader formLoader, app.actions.Navigator navigator,
      app.actions.Router router, h6.LoadingViewModel loadingViewModel,
      androidx.lifecycle.E_2 formAppOwner) {
    // All ten providers are read on each call. A scoped provider therefore gives every controller
    // the same object, while an unscoped one gives each controller its own.
    return new Q7.FormAppController(
        (app.images.Tracker) this.component.appComponent.trackerProvider.get(),
        router,
        navigator,
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        (Sc.b_2) this.component.appComponent.formatterProvider.get(),
        (Json) this.component.appComponent.jsonProvider.get(),
        (CoyoApiInterface) this.component.appComponent.apiProvider.get(),
        (Wd.m_2) this.component.appComponent.mainContextProvider.get(),
        (LinkRepository) this.component.appComponent.linkRepositoryProvider.get(),
        (p5.i_2) this.component.appComponent.loaderProvider.get(),
        (AccountManager) this.component.appComponent.accountManagerProvider.get(),
        (C8.ConnectivityMonitor) this.component.appComponent.connectivityMonitorProvider.get(),
        widgetAppType,
        formRepositoryProvider,
        openAppListener,
        spacingItemDecoration,
        formItemActionListener,
        formLoader,
        loadingViewModel,
        formAppOwner);
  }
}
