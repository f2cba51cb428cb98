/*
 * Hands callers the Bookmark serializer by returning BookmarkSerializer's static INSTANCE,
 * building nothing new.
 */
package app.data;

import com.quaranix.messenger.android.io.persistence.data.Bookmark;

import kotlinx.serialization.KSerializer;

public final class BookmarkCompanion {
    public final KSerializer<Bookmark> serializer() {
        return BookmarkSerializer.INSTANCE;
    }
}
