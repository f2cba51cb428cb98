package g6;

/**
 * Each get returns a new instance; the caching wrapper in RetainedComponentImpl makes it single.
 */
public final class RetainedLifecycleProvider implements qc.c_2 {
  @Override
  public final Object get() {
    return new mc.f_2();
  }
}
