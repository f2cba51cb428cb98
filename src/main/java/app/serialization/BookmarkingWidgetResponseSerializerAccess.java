/*
 * Returns BookmarkingWidgetResponseSerializer.INSTANCE as the KSerializer for
 * BookmarkingWidgetResponse, creating nothing new on each call.
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BookmarkingWidgetResponse;

import kotlinx.serialization.KSerializer;

public final class BookmarkingWidgetResponseSerializerAccess {
    public final KSerializer<BookmarkingWidgetResponse> serializer() {
        return BookmarkingWidgetResponseSerializer.INSTANCE;
    }
}
