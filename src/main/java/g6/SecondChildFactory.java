/*
 * Holds the child component it is given and creates nothing itself.
 */
package g6;

public final class SecondChildFactory {
  public final ChildComponent component;

  public SecondChildFactory(ChildComponent component) {
    this.component = component;
  }
}
