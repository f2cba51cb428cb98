/*
 * Carries the app component for the factories that build child-scoped objects.
 */
package g6;

import app.di.AppComponent;

/**
 * A child component of the app graph as its factories read it: they take their bindings from its
 * app component.
 */
public final class ChildComponent {
  /**
   * Public and final, so factories read the app graph's bindings straight from it.
   */
  public final AppComponent appComponent;

  public ChildComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }
}
