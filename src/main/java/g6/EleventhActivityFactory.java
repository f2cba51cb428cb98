/*
 * Holds the indexed provider it is given and creates nothing itself.
 */
package g6;

public final class EleventhActivityFactory {
  public final IndexedProvider component;

  public EleventhActivityFactory(IndexedProvider component) {
    this.component = component;
  }
}
