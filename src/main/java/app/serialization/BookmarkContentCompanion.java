/*
 * Supplies the KSerializer for BookmarkContent by returning BookmarkContentSerializer.INSTANCE
 * from serializer().
 */
package app.serialization;

import com.quaranix.messenger.android.io.model.receive.BookmarkContent;

import kotlinx.serialization.KSerializer;

public final class BookmarkContentCompanion {
    public final KSerializer<BookmarkContent> serializer() {
        return BookmarkContentSerializer.INSTANCE;
    }
}
