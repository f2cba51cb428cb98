/*
 * Immutable x and y coordinate pair created by kotlinx.serialization; construction fails unless
 * both coordinates were decoded.
 */
package app.data;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class FocalPoint {
    public static final FocalPointCompanion Companion = new FocalPointCompanion();
    public final double x;
    public final double y;

    /**
     * Throws when either low bit of seenFields is clear; seenFields=2 gives 2&3=2, not 3, so it
     * fails.
     */
    public FocalPoint(int seenFields, double x, double y) {
        // Both x and y must have been present
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, FocalPointSerializer.INSTANCE.getDescriptor());
        }
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FocalPoint)) {
            return false;
        }
        FocalPoint focalPoint = (FocalPoint) other;
        return Double.compare(this.x, focalPoint.x) == 0 && Double.compare(this.y, focalPoint.y) == 0;
    }

    @Override
    public final int hashCode() {
        // Hash is 31*hash(x)+hash(y), consistent with the Double.compare equality above, so equal
        // points hash alike.
        return Double.hashCode(this.y) + (Double.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "FocalPoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
