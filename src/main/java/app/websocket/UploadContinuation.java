/*
 * Keeps the paused state of UploadManager.upload, with a FileUpload in L$0, and re-enters that
 * static method on resume. invokeSuspend declares UnsuccessfulRequestException and
 * UnsupportedEncodingException, passing them out from the re-entered call.
 */
package app.websocket;

import app.data.FileUpload;

import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException;

import java.io.UnsupportedEncodingException;

import suspension.Continuation;

public final class UploadContinuation extends Continuation {
    public FileUpload L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public Object result;
    public final UploadManager owner;

    public UploadContinuation(UploadManager uploadManager, Continuation continuation) {
        super(continuation);
        this.owner = uploadManager;
    }

    @Override
    public final Object invokeSuspend(Object result) throws UnsuccessfulRequestException, UnsupportedEncodingException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The three middle arguments are null; the owner and this object carry the call.
        return UploadManager.upload(this.owner, null, null, null, this);
    }
}
