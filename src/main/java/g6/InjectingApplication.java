/*
 * Gives the application its dependency graph. A Hilt application component manager creates the app
 * component from this application on first request, and onCreate copies services from it into
 * fields of the concrete application subclass before the platform's onCreate runs. Besides plain
 * provider reads, onCreate builds a worker factory from five worker providers keyed by class name.
 * The injected flag limits this field setup to one pass.
 */
package g6;

import android.app.Application;

import com.quaranix.messenger.android.CoyoApplication;

import app.websocket.ConfigurationStore;
import app.websocket.LanguageManager;
import app.websocket.PushRegistration;
import settings.ui.ThemeManager;

import com.google.common.collect.ImmutableMap;

import app.channel2.NotificationScheduler;

public abstract class InjectingApplication extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * The lambda hands this application to AppComponent.create. The manager calls it when
   * generatedComponent() is first asked for and returns that same component afterwards.
   */
  public final dagger.hilt.android.internal.managers.ApplicationComponentManager injector =
      new dagger.hilt.android.internal.managers.ApplicationComponentManager(() -> app.di.AppComponent.create(this));

  /**
   * Set to true before any field is filled, so a second onCreate call skips injection. Nothing in
   * this class resets it.
   */
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return injector.generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      app.entry.ApplicationEntryPoint entryPoint = (app.entry.ApplicationEntryPoint) injector.generatedComponent();
      // Requires the running application to be that subclass; otherwise ClassCastException is
      // thrown here, before super.onCreate() runs.
      CoyoApplication appApplication = ((CoyoApplication) this);
      // One component object is used under two casts: as the entry-point interface and as
      // AppComponent for its provider fields.
      app.di.AppComponent appImpl = (app.di.AppComponent) entryPoint;
      appApplication.applicationService = (m6.ApplicationService) appImpl.applicationServiceProvider.get();
      appApplication.lifecycleObserver = (app.camera.SyncController) appImpl.lifecycleObserverProvider.get();
      appApplication.sessionStore = (app.continuation.SessionStore) appImpl.sessionStoreProvider.get();
      appApplication.notificationScheduler = (NotificationScheduler) appImpl.notificationSchedulerProvider.get();
      appApplication.eventBus = (app.channel2.EventBus) appImpl.eventBusProvider.get();
      appApplication.accountManager = (app.websocket.AccountManager) appImpl.accountManagerProvider.get();
      appApplication.pushRegistration = (PushRegistration) appImpl.pushRegistrationProvider.get();
      appApplication.badgeUpdater = (app.reactions3.BadgeUpdater) appImpl.badgeUpdaterProvider.get();
      // Runs after the first eight services are assigned and before feature access and the theme
      // and language managers are read. Moving lines across this call changes that order.
      app.di2.ModuleInitializer.initialize();
      appApplication.featureAccess = appImpl.featureAccess();
      appApplication.themeManager = (ThemeManager) appImpl.themeManagerProvider.get();
      appApplication.languageManager = (LanguageManager) appImpl.languageManagerProvider.get();
      {
        // Worker class names and their factory providers, stored as alternating key/value slots.
        Object[] entries = new Object[10];
        String key1 = "com.quaranix.messenger.android.io.network.AnalyticsTrackingWorker";
        entries[0] = key1;
        // The assignment inside the cast stores the provider in the array and also keeps it in a
        // local variable for the map below.
        javax.inject.Provider<?> private1 = (javax.inject.Provider<?>) (entries[1] = appImpl.analyticsTrackingWorkerProvider);
        String key2 = "com.quaranix.messenger.android.feature.feedbackreminder.FeedbackReminderWorker";
        entries[2] = key2;
        javax.inject.Provider<?> private2 = (javax.inject.Provider<?>) (entries[3] = appImpl.feedbackReminderWorkerProvider);
        String key3 = "com.quaranix.messenger.android.io.network.FileTransferWorker";
        entries[4] = key3;
        javax.inject.Provider<?> private3 = (javax.inject.Provider<?>) (entries[5] = appImpl.fileTransferWorkerProvider);
        String key4 = "com.quaranix.messenger.android.io.network.SessionCheckWorker";
        entries[6] = key4;
        javax.inject.Provider<?> private4 = (javax.inject.Provider<?>) (entries[7] = appImpl.sessionCheckWorkerProvider);
        String key5 = "com.quaranix.messenger.android.io.workmanager.StorageCleanupWorker";
        entries[8] = key5;
        javax.inject.Provider<?> private5 = (javax.inject.Provider<?>) (entries[9] = appImpl.storageCleanupWorkerProvider);
        // ImmutableMap.of checks each key and provider as a map entry while it builds the map.
        // Five entries from ten slots, key at even index and provider at the following odd
        // index; adding a worker means growing the array and this map together.
        ImmutableMap<String, javax.inject.Provider<?>> workerFactories = ImmutableMap.of(key1, private1, key2, private2, key3, private3, key4, private4, key5, private5);
        // The factory receives providers, not workers, so no worker is constructed at this point.
        appApplication.workerFactory = new androidx.hilt.work.HiltWorkerFactory(workerFactories);
      }
      // The last field filled, after the worker factory is in place.
      appApplication.configurationStore = (ConfigurationStore) appImpl.configurationStoreProvider.get();}
    // Runs after injection, so the fields are set before the platform's onCreate work. It also
    // runs on a repeated call where injection is skipped.
    super.onCreate();
  }
}
