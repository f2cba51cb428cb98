/*
 * Gives callers the KSerializer for BookmarkingWidgetSettingsResponse by returning the static
 * BookmarkingWidgetSettingsResponseSerializer.INSTANCE field, with no per-call construction.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BookmarkingWidgetSettingsResponse;

import kotlinx.serialization.KSerializer;

public final class BookmarkingWidgetSettingsResponseSerializerAccess {
    public final KSerializer<BookmarkingWidgetSettingsResponse> serializer() {
        return BookmarkingWidgetSettingsResponseSerializer.INSTANCE;
    }
}
