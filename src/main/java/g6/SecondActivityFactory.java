/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class SecondActivityFactory {
  public final IndexedProvider component;

  public SecondActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
