/*
 * Supplies Calendar's serializer, the shared CalendarSerializer.INSTANCE singleton, on every call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class CalendarCompanion {
    public final KSerializer<Calendar> serializer() {
        return CalendarSerializer.INSTANCE;
    }
}
