/*
 * Message carrying a single required enabled flag. Decoding fails without it; equality, hashing
 * and toString depend only on that flag.
 */
package weblogin;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class PullToRefreshSidebar extends WebLoginMessage {
    public static final PullToRefreshSidebarCompanion Companion = new PullToRefreshSidebarCompanion();
    public final boolean enabled;

    // Used by the generated serializer; the field is required.
    public PullToRefreshSidebar(int mask, boolean enabled) {
        // Bit 0 must be set. With mask 0, throwMissingFieldException throws and enabled is never
        // assigned.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, PullToRefreshSidebarSerializer.INSTANCE.getDescriptor());
        }

        this.enabled = enabled;
    }

    /**
     * Direct construction, with no mask check.
     */
    public PullToRefreshSidebar(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "PullToRefreshSidebar(enabled=" + this.enabled + ")";
    }

    @Override
    public int hashCode() {
        // Yields 1231 when enabled and 1237 when disabled.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when it is the same reference or another PullToRefreshSidebar with the same
        // enabled value; null and other types give false.
        if (this != other) {
            if (other instanceof PullToRefreshSidebar) {
                PullToRefreshSidebar sidebar = (PullToRefreshSidebar)other;
                if (this.enabled == sidebar.enabled) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
