/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class NinthActivityFactory {
  public final IndexedProvider component;

  public NinthActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
