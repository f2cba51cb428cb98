/*
 * Runs one request on a MeasurementManager in the same order as DelayedEventTask. It differs in
 * that it first sets the manager's timestamp. It then calls processRequest with delayMillis and
 * true in the slots where that class passes its timestamp and false.
 */
package measurement;

import com.google.android.gms.internal.measurement.t3_2;

public final class ImmediateEventTask implements Runnable {
    public final MeasurementManager service;
    public final PendingRequest request;
    public final long timestamp;
    public final int count;
    public final long delayMillis;
    public final boolean deferred;
    public final PendingRequest followUp;

    public ImmediateEventTask(MeasurementManager service, PendingRequest request, long timestamp, int count, long delayMillis, boolean deferred, PendingRequest followUp) {
        this.service = service;
        this.request = request;
        this.timestamp = timestamp;
        this.count = count;
        this.delayMillis = delayMillis;
        this.deferred = deferred;
        this.followUp = followUp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementManager manager = this.service;
        PendingRequest request = this.request;
        manager.setCurrentRequest(request);
        // The timestamp is set after the request is made current and before processRequest is
        // called; its second argument is false.
        manager.setTimestamp(this.timestamp, false);
        MeasurementManager.processRequest(manager, this.request, this.count, this.delayMillis, true, this.deferred);
        t3_2.b();
        // followUp is sent only when followUpRequests is enabled in the app's config at run time;
        // null is passed as the first argument to isFlagEnabled.
        if (((AppMeasurementImpl) manager.app).config.isFlagEnabled(null, MeasurementFlags.followUpRequests)) {
            MeasurementManager.sendFollowUp(manager, request, this.followUp);
        }
    }
}
