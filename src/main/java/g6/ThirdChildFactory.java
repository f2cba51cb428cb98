/*
 * Holds the child component it is given and creates nothing itself.
 */
package g6;

public final class ThirdChildFactory {
  public final ChildComponent component;

  public ThirdChildFactory(ChildComponent component) {
    this.component = component;
  }
}
