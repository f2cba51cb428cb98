/*
 * Holds the paused state of the owner's emit call: four saved slots, the last resumed value and a
 * label. Resuming this frame lets emit continue from the point where it stopped.
 */
package app.coroutines;

import bookmarks.BookmarkRepository;
import completion.Completion;
import continuation.Continuation;

public final class EmitContinuation extends Continuation {
    public Object firstSaved;
    public Object secondSaved;
    public Object thirdSaved;
    public Object fourthSaved;
    public Object result;
    public int label;
    public final BookmarkRepository owner;

    public EmitContinuation(BookmarkRepository bookmarkRepository, Completion completion) {
        this.owner = bookmarkRepository;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks this frame as being resumed.
        this.label |= 0x80000000;
        // Re-enters emit with this same frame, so the saved slots and the label carry over into
        // the resumed run.
        return this.owner.emit(null, this);
    }
}
