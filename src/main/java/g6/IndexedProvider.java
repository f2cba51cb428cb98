package g6;

import app.di.AppComponent;

/**
 * The activity component's switching provider: the index picks the binding it yields (0 the
 * navigator factory, 1 the view-state factory, 2 the repository factory, 9 the presenter factory,
 * 10 the view-model factory, 12 the launch router's factory, 13 the worker factory). The factories
 * it makes keep it to reach the app component.
 */
public final class IndexedProvider implements dagger.internal.Provider<Object> {
  /**
   * Handed on through this provider to the factories that keep it.
   */
  public final AppComponent appComponent;
  public final ActivityComponentImpl activityComponent;
  public final int index;
  public final int id;

  public IndexedProvider(AppComponent appComponent, ActivityComponentImpl activityComponent, int index, int id) {
    this.appComponent = appComponent;
    this.activityComponent = activityComponent;
    this.index = index;
    this.id = id;
  }

  @Override
  public final Object get() {
    // Each get makes a new factory, so callers are not given a shared one.
    switch (index) {
      // Passes itself, so the factory can reach the app component through it.
      case 0: return new NavigatorFactory(this);
      case 1: return new app.di.ViewStateFactory();
      case 2: return new app.di.RepositoryFactory();
      case 9: return new app.di.PresenterFactory();
      case 10: return new app.di.ViewModelFactory();
      // Also passes itself, for the same reach into the app graph.
      case 12: return new NotificationOpenerFactory(this);
      case 13: return new app.di.WorkerFactory();
      // Any index not listed above, such as 3 or 11, fails at once with the index in the error.
      default: throw new AssertionError(index);
    }
  }
}
