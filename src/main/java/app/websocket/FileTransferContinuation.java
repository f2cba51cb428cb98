/*
 * Keeps the paused state of a FileTransferWorker doWork call and, when resumed, calls doWork on
 * the same worker with this object.
 */
package app.websocket;

import com.quaranix.messenger.android.io.network.FileTransferWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileTransferContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final FileTransferWorker worker;

    public FileTransferContinuation(FileTransferWorker fileTransferWorker, Continuation continuation) {
        super(continuation);
        this.worker = fileTransferWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed frame for doWork.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
