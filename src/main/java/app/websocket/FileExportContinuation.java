/*
 * Keeps the paused state of parseUsersZip, including a Channel, an open Closeable, a String path
 * and an int. It re-enters parseUsersZip on the owner when resumed.
 */
package app.websocket;

import java.io.Closeable;

import kotlinx.coroutines.channels.Channel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileExportContinuation extends ContinuationImpl {
    public Channel L$0;
    public Closeable L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public int I$0;
    public int label;
    public Object result;
    public final ZippedContactSync owner;
    public String path;

    public FileExportContinuation(ZippedContactSync zippedContactSync, Continuation continuation) {
        super(continuation);
        this.owner = zippedContactSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The two leading arguments are null; the owner and this object are the call's other
        // inputs.
        return this.owner.parseUsersZip(null, null, this);
    }
}
