/*
 * Executor that forwards each Runnable unchanged to the wrapped ExecutorService, so threading,
 * queuing and rejection follow that service's rules; a Scheduler is kept alongside it.
 */
package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.work.impl.Scheduler;

public final class DelegatingExecutor implements Executor {

    public final Executor delegate;
    public final Scheduler scheduler;

    public DelegatingExecutor(ExecutorService executorService, Scheduler scheduler) {
        this.delegate = executorService;
        this.scheduler = scheduler;
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
