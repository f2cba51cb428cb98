/*
 * Runs one queued request on a MeasurementManager. It marks the request current and passes it to
 * processRequest with the stored count and timestamp and false as the first boolean. Then it calls
 * t3_2.b and sends followUp only when the followUpRequests flag is on.
 */
package measurement;

import com.google.android.gms.internal.measurement.t3_2;

public final class DelayedEventTask implements Runnable {
    public final MeasurementManager service;
    public final PendingRequest request;
    public final boolean deferred;
    public final PendingRequest followUp;
    public final int count;
    public final long timestamp;

    public DelayedEventTask(MeasurementManager service, PendingRequest request, int count, long timestamp, boolean deferred, PendingRequest followUp) {
        this.service = service;
        this.request = request;
        this.count = count;
        this.timestamp = timestamp;
        this.deferred = deferred;
        this.followUp = followUp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementManager manager = this.service;
        PendingRequest request = this.request;
        // The request is made current before processRequest runs.
        manager.setCurrentRequest(request);
        int count = this.count;
        boolean deferred = this.deferred;
        // Unlike ImmediateEventTask, this makes no setTimestamp call and passes timestamp in the
        // slot where that class passes delayMillis.
        MeasurementManager.processRequest(manager, this.request, count, this.timestamp, false, deferred);
        t3_2.b();
        // The flag is read when the task runs, not when it is built.
        if (((AppMeasurementImpl) manager.app).config.isFlagEnabled(null, MeasurementFlags.followUpRequests)) {
            MeasurementManager.sendFollowUp(manager, request, this.followUp);
        }
    }
}
