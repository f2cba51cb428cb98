/*
 * Creates a new screen presenter for each caller's host, adding the tracker, session store and
 * media loader from the app component.
 */
package g6;

public final class ScreenPresenterFactory {
  public final IndexedProvider component;

  public ScreenPresenterFactory(IndexedProvider component) {
    this.component = component;
  }

  public final A6.ScreenPresenter create(B6.ScreenHost input) {
    return new A6.ScreenPresenter(
        input,
        (app.images.Tracker) this.component.appComponent.trackerProvider.get(),
        (app.continuation.SessionStore) this.component.appComponent.sessionStoreProvider.get(),
        (app.di5.MediaLoader) this.component.appComponent.mediaLoaderProvider.get());
  }
}
