package app.data2;

/**
 * Resumption frame for ItemInsertAdapter.execute. Unlike its sibling frames it stores the resumed
 * value in source, while result holds an ItemInsertAdapter. invokeSuspend then sets the sign bit
 * of label and calls execute with this frame.
 */
public final class SuspendContinuation extends Yd.d_2 {
    public ItemInsertAdapter result;
    public final ItemInsertAdapter owner;
    public int label;
    public Object source;

    public SuspendContinuation(ItemInsertAdapter owner, Yd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.source = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
