/*
 * Returns BookmarkHeaderSerializer's static INSTANCE as the KSerializer for BookmarkHeader,
 * creating no serializer per call.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.BookmarkHeader;

import kotlinx.serialization.KSerializer;

public final class BookmarkHeaderCompanion {
    public final KSerializer<BookmarkHeader> serializer() {
        return BookmarkHeaderSerializer.INSTANCE;
    }
}
