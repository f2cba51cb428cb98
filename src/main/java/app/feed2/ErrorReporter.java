/*
 * Single-method callback receiving a CommentItem and a string via reportError.
 */
package app.feed2;

public interface ErrorReporter {
    void reportError(CommentItem commentItem, String str);
}
