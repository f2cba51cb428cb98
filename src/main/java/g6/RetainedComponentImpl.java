package g6;

/**
 * Component kept across activity recreation, holding one retained lifecycle object for its
 * lifetime.
 */
public final class RetainedComponentImpl implements nc.a,
    nc.e_2,
    pc.a {
  public final RetainedComponentImpl self = this;

  public final AppComponent appComponent;

  public final qc.c_2 singleton;

  public RetainedComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
    // The wrapper builds the lifecycle object on first request and returns that same object
    // afterwards.
    singleton = qc.a.a(new RetainedLifecycleProvider());
  }
}
