/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class TwelfthActivityFactory {
  public final IndexedProvider component;

  public TwelfthActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
