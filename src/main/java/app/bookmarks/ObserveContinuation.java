/*
 * Resumption frame for BookmarkListViewModel.countBookmarks: invokeSuspend stores the resumed
 * value in result, sets the sign bit of label and calls countBookmarks again with owner and this
 * frame.
 */
package app.bookmarks;

public final class ObserveContinuation extends Yd.d_2 {
    public Object result;
    public final BookmarkListViewModel owner;
    public int label;

    public ObserveContinuation(BookmarkListViewModel owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BookmarkListViewModel.countBookmarks(this.owner, this);
    }
}
