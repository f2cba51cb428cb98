/*
 * Supplies the KSerializer for BookmarkResponse by returning BookmarkResponseSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BookmarkResponse;

import kotlinx.serialization.KSerializer;

public final class BookmarkResponseCompanion {
    public final KSerializer<BookmarkResponse> serializer() {
        return BookmarkResponseSerializer.INSTANCE;
    }
}
