/*
 * Returns a new retained lifecycle on every get(). RetainedComponentImpl wraps it in DoubleCheck
 * so only one is made per component.
 */
package g6;

public final class RetainedLifecycleProvider implements dagger.internal.Provider<Object> {
  @Override
  public final Object get() {
    return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
  }
}
