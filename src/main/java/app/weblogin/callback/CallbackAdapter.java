/*
 * Callback that ignores its argument, calls FilteredResultsAdapter.reload with target, flag and 1,
 * and returns Unit. Both switch branches make that same call, so the reload does not depend on
 * kind.
 */
package app.weblogin.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Reloads the adapter when the observed call completes (kind 0) or fails with a Throwable. */
public final class CallbackAdapter implements Function1 {

    public CallbackAdapter(FilteredResultsAdapter adapter, boolean clear, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.flag = clear;
    }

    @Override
    public final Object invoke(Object result) {
        switch (kind) {
            case 0:
                FilteredResultsAdapter.reload(target, flag, 1);
                break;
            default:
                FilteredResultsAdapter.reload(target, flag, 1);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Set once by the constructor and read only by the switch in invoke.
     */
    public final int kind;
    public final boolean flag;
    public final FilteredResultsAdapter target;
}
