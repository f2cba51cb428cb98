package app.data2;

import kotlinx.coroutines.flow.FlowCollector;
import app.ui.state.MappingCollector;

/**
 * Suspension state for MappingCollector.emit; fields hold values kept across a suspend point.
 */
public final class CollectContinuation extends Yd.d_2 {
    public FlowCollector collector;
    public Object result;
    public final MappingCollector owner;
    public int label;

    public CollectContinuation(MappingCollector owner, Wd.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells emit it is resuming, not starting fresh, so it must strip
        // that bit before dispatching on label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
