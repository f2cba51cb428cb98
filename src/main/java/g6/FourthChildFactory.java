/*
 * Holds the child component it is given and creates nothing itself.
 */
package g6;

public final class FourthChildFactory {
  public final ChildComponent component;

  public FourthChildFactory(ChildComponent component) {
    this.component = component;
  }
}
