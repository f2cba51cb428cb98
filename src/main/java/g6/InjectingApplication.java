package g6;

import android.app.Application;

import com.quaranix.messenger.android.CoyoApplication;

import app.websocket.ConfigurationStore;
import app.websocket.LanguageManager;
import app.websocket.PushRegistration;
import app.websocket.ThemeManager;

import sa.g0_2;

import app.channel2.NotificationScheduler;

/**
 * Application base that fills the concrete application's dependency fields from the generated
 * component before the framework's own onCreate runs.
 */
public abstract class InjectingApplication extends Application implements pc.b_2 {
  public final nc.f_2 injector = new nc.f_2(new Y.v_2(this, 26));

  public boolean injected = false;

  /**
   * Returns the component held by the injector, so callers share the same graph the fields were
   * filled from.
   */
  @Override
  public final Object w() {
    return injector.w();
  }

  @Override
  public void onCreate() {
    // The flag makes injection run at most once, even if onCreate is reached again on the same
    // instance.
    if (!injected) {
      injected = true;
      // The cast assumes the injector's component is the generated AppComponent; any other
      // component type fails here with ClassCastException.
      ApplicationInjector entryPoint = (ApplicationInjector) injector.w();
      CoyoApplication appApplication = ((CoyoApplication) this);
      AppComponent appImpl = (AppComponent) entryPoint;
      appApplication.applicationService = (m6.ApplicationService) appImpl.applicationServiceProvider.get();
      appApplication.lifecycleObserver = (C8.AppLifecycleObserver) appImpl.lifecycleObserverProvider.get();
      appApplication.sessionStore = (app.continuation.SessionStore) appImpl.sessionStoreProvider.get();
      appApplication.notificationScheduler = (NotificationScheduler) appImpl.notificationSchedulerProvider.get();
      appApplication.eventBus = (app.channel2.EventBus) appImpl.eventBusProvider.get();
      appApplication.accountManager = (app.websocket.AccountManager) appImpl.accountManagerProvider.get();
      appApplication.pushRegistration = (PushRegistration) appImpl.pushRegistrationProvider.get();
      appApplication.badgeUpdater = (app.reactions3.BadgeUpdater) appImpl.badgeUpdaterProvider.get();
      // Runs between the badge updater and feature access lookups; moving it changes which
      // providers are resolved before module setup.
      app.di2.ModuleInitializer.initialize();
      appApplication.featureAccess = appImpl.featureAccess();
      appApplication.themeManager = (ThemeManager) appImpl.themeManagerProvider.get();
      appApplication.languageManager = (LanguageManager) appImpl.languageManagerProvider.get();
      {
        // Worker class names and their factory providers, stored as alternating key/value slots.
        Object[] entries = new Object[10];
        String key1 = "com.quaranix.messenger.android.io.network.AnalyticsTrackingWorker";
        entries[0] = key1;
        // Providers are stored unresolved, so each worker is built only when the worker factory
        // asks for it.
        qc.c_2 private1 = (qc.c_2) (entries[1] = appImpl.analyticsTrackingWorkerProvider);
        String key2 = "com.quaranix.messenger.android.feature.feedbackreminder.FeedbackReminderWorker";
        entries[2] = key2;
        qc.c_2 private2 = (qc.c_2) (entries[3] = appImpl.feedbackReminderWorkerProvider);
        String key3 = "com.quaranix.messenger.android.io.network.FileTransferWorker";
        entries[4] = key3;
        qc.c_2 private3 = (qc.c_2) (entries[5] = appImpl.fileTransferWorkerProvider);
        String key4 = "com.quaranix.messenger.android.io.network.SessionCheckWorker";
        entries[6] = key4;
        qc.c_2 private4 = (qc.c_2) (entries[7] = appImpl.sessionCheckWorkerProvider);
        String key5 = "com.quaranix.messenger.android.io.workmanager.StorageCleanupWorker";
        entries[8] = key5;
        qc.c_2 private5 = (qc.c_2) (entries[9] = appImpl.storageCleanupWorkerProvider);
        // Each key and provider is checked as a map entry before the map is built.
        sa.q_2.c(key1, private1);
        sa.q_2.c(key2, private2);
        sa.q_2.c(key3, private3);
        sa.q_2.c(key4, private4);
        sa.q_2.c(key5, private5);
        // Five entries read from ten slots, key at even index and provider at the following odd
        // index; adding a worker means growing the array and this count together.
        g0_2 workerFactories = g0_2.g(5, entries, null);
        appApplication.workerFactory = new T2.a(workerFactories);
      }
      // Resolved after the worker factory is set, as the last field assignment before
      // super.onCreate.
      appApplication.configurationStore = (ConfigurationStore) appImpl.configurationStoreProvider.get();}
    super.onCreate();
  }
}
