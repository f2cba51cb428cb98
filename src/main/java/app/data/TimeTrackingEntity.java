/*
 * Immutable record of an int id with start and end times as longs, compared, hashed and printed by
 * all three fields.
 */
package app.data;

public final class TimeTrackingEntity {
    public final int id;
    public final long startTime;
    public final long endTime;

    /**
     * Arguments come as startTime, endTime, id, unlike the field order; swapping the two longs
     * still compiles.
     */
    public TimeTrackingEntity(long startTime, long endTime, int id) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeTrackingEntity)) {
            return false;
        }
        TimeTrackingEntity timeTrackingEntity = (TimeTrackingEntity) obj;
        return this.id == timeTrackingEntity.id && this.startTime == timeTrackingEntity.startTime && this.endTime == timeTrackingEntity.endTime;
    }

    /**
     * Example: id=1, startTime=2, endTime=3 gives (1*31+2)*31+3 = 1026.
     */
    @Override
    public final int hashCode() {
        // The id and start time are combined first and the end time is added last, so equal
        // objects hash alike.
        return Long.hashCode(this.endTime) + (Long.hashCode(this.startTime) + Integer.hashCode(this.id) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "TimeTrackingEntity(id=" + this.id + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ")";
    }
}
