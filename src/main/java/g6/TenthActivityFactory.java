/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class TenthActivityFactory {
  public final IndexedProvider component;

  public TenthActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
