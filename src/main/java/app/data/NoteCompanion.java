/*
 * Supplies a serializer for TextBlock, returning the TextBlockSerializer.INSTANCE singleton.
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class NoteCompanion {
    public final KSerializer<TextBlock> serializer() {
        return TextBlockSerializer.INSTANCE;
    }
}
