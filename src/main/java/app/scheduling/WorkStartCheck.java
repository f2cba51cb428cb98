/*
 * Callable holding two checks chosen by caseIndex, each run against one WorkerWrapper. Case 0
 * reads the in-memory work spec and answers whether the run should be skipped: TRUE when it is not
 * enqueued, or when a periodic or retried spec is ahead of its next run time, FALSE otherwise. Any
 * other index checks the stored state and, only if it is enqueued, moves it to RUNNING, runs a
 * pooled update statement bound to the id inside a transaction and sets a stop reason; it returns
 * whether that switch happened.
 */
package app.scheduling;

import app.notificationsettings.WorkSpec;
import app.notificationsettings.WorkSpecDao;

import work.ConnectionType;
import work.Logger2;

import db.sqlite.SqliteStatement;

import java.util.concurrent.Callable;

import persistence.AppDatabase;
import persistence.StatementPool;

public final class WorkStartCheck implements Callable {
    public final int caseIndex;
    public final WorkerWrapper worker;

    public WorkStartCheck(WorkerWrapper workerWrapper, int caseIndex) {
        this.caseIndex = caseIndex;
        this.worker = workerWrapper;
    }

    @Override
    public final Object call() {
        switch (this.caseIndex) {
            case 0: {
                WorkerWrapper workerWrapper = this.worker;
                WorkSpec workSpec = workerWrapper.workSpec;
                ConnectionType state = workSpec.state;
                String workerClassName = workSpec.workerClassName;
                ConnectionType enqueued = ConnectionType.ENQUEUED;
                if (state != enqueued) {
                    Logger2.get().debug(WorkerTags.TAG, workerClassName + " is not in ENQUEUED state. Nothing more to do");
                    return Boolean.TRUE;
                }
                // Periodic work, and enqueued work that has already been attempted
                // (runAttemptCount above zero), has a next run time; a spec due at time 5000
                // checked at time 4000 returns TRUE, so the run is delayed.
                if (workSpec.isPeriodic() || (workSpec.state == enqueued && workSpec.runAttemptCount > 0)) {
                    workerWrapper.scheduler.getClass();
                    if (System.currentTimeMillis() < workSpec.calculateNextRunTime()) {
                        Logger2.get().debug(WorkerTags.TAG, "Delaying execution for " + workerClassName + " because it is being executed before schedule.");
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            default: {
                WorkerWrapper wrapper = this.worker;
                WorkSpecDao workSpecDao = wrapper.workSpecDao;
                String workSpecId = wrapper.workSpecId;
                Boolean result;
                if (workSpecDao.getState(workSpecId) == ConnectionType.ENQUEUED) {
                    workSpecDao.setState(ConnectionType.RUNNING, workSpecId);
                    AppDatabase appDatabase = workSpecDao.database;
                    appDatabase.assertNotMainThread();
                    StatementPool statementPool = workSpecDao.statementPool;
                    // The statement is returned to the pool in the outer finally, and the
                    // transaction is ended in the inner finally even if the update throws.
                    SqliteStatement statement = statementPool.acquire();
                    result = Boolean.TRUE;
                    statement.bindString(1, workSpecId);
                    try {
                        appDatabase.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            appDatabase.setTransactionSuccessful();
                        } finally {
                            appDatabase.endTransaction();
                        }
                    } finally {
                        statementPool.release(statement);
                    }
                    workSpecDao.setStopReason(-256, workSpecId);
                } else {
                    result = Boolean.FALSE;
                }
                return result;
            }
        }
    }
}
