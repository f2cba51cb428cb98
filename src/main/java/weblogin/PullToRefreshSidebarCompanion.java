/*
 * Hands out the serializer object for PullToRefreshSidebar.
 */
package weblogin;

import kotlinx.serialization.KSerializer;

public final class PullToRefreshSidebarCompanion {
    public final KSerializer<PullToRefreshSidebar> serializer() {
        return PullToRefreshSidebarSerializer.INSTANCE;
    }
}
