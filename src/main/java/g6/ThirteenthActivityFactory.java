/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class ThirteenthActivityFactory {
  public final IndexedProvider component;

  public ThirteenthActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
