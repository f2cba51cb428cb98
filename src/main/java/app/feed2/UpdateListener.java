/*
 * Single-method callback that is handed a CommentItem through onUpdate.
 */
package app.feed2;

public interface UpdateListener {
    void onUpdate(CommentItem commentItem);
}
