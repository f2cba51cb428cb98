/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class FifthActivityFactory {
  public final IndexedProvider component;

  public FifthActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
