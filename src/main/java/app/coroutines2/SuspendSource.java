/*
 * Extends the keyed lookup with two more suspending operations: collecting from an
 * AttachmentDownload through a two-argument transform, and a fetch that takes only its
 * continuation.
 */
package app.coroutines2;

import app.persistence.dao.AttachmentDownload;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public interface SuspendSource extends SuspendAccessor {

    Object collectFrom(AttachmentDownload source, Function2 transform, SuspendLambda continuation);

    Object fetch(SuspendLambda continuation);
}
