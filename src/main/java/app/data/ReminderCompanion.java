/*
 * Supplies Reminder's serializer, the shared ReminderSerializer.INSTANCE singleton, on each call.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ReminderCompanion {
    public final KSerializer<Reminder> serializer() {
        return ReminderSerializer.INSTANCE;
    }
}
