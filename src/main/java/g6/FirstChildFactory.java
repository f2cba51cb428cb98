/*
 * Holds the child component it is given and creates nothing itself.
 */
package g6;

public final class FirstChildFactory {
  public final ChildComponent component;

  public FirstChildFactory(ChildComponent component) {
    this.component = component;
  }
}
