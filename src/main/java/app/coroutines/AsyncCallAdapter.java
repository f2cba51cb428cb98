/*
 * Wraps one of two upload operations as a Callable so it can run on another thread. The kind fixed
 * at construction decides whether call saves the upload or resolves it through the owner's
 * uploads.
 */
package app.coroutines;

import app.data.FileUpload;

import java.util.concurrent.Callable;

public final class AsyncCallAdapter implements Callable {
    public final int kind;
    public final AttachmentDaoWrapper owner;
    public final FileUpload upload;

    public AsyncCallAdapter(AttachmentDaoWrapper attachmentDaoWrapper, FileUpload fileUpload, int kind) {
        super();
        this.kind = kind;
        this.owner = attachmentDaoWrapper;
        this.upload = fileUpload;
        // Fields are set here so they are ready before the Callable is handed off.
    }

    @Override  // java.util.concurrent.Callable
    public final Object call() {
        // Kind 0 saves the upload; any other value resolves it, not only 1.
        switch(this.kind) {
            case 0: {
                return this.owner.uploads.save(this.upload);
            }
            default: {
                return (FileUpload)this.owner.uploads.resolve(this.upload);
            }
        }
    }
}
