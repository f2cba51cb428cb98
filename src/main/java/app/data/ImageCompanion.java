/*
 * Supplies a serializer for Community by delegating to Community.Companion.serializer().
 */
package app.data;

import kotlinx.serialization.KSerializer;

public final class ImageCompanion {
    public final KSerializer<Community> serializer() {
        return Community.Companion.serializer();
    }
}
