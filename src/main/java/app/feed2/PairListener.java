/*
 * Single-method callback that receives a pair of strings through notifyPair.
 */
package app.feed2;

public interface PairListener {
    void notifyPair(String str, String str2);
}
