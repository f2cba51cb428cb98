/*
 * Logout message with a single required success flag. Decoding fails when the flag is missing;
 * equality and hashing depend on that flag alone.
 */
package weblogin;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AuthServiceLogout extends WebLoginMessage {
    public static final AuthServiceLogoutCompanion Companion = new AuthServiceLogoutCompanion();
    public final boolean success;

    // Used by the generated serializer; the field is required.
    public AuthServiceLogout(int mask, boolean success) {
        // Bit 0 must be set. Mask 0 makes throwMissingFieldException throw before the field is
        // ever assigned.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, AuthServiceLogoutSerializer.INSTANCE.getDescriptor());
        }

        this.success = success;
    }

    /**
     * Direct construction, with no mask check.
     */
    public AuthServiceLogout(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "AuthServiceLogout(success=" + this.success + ")";
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so only those two values occur.
        return Boolean.hashCode(this.success);
    }

    @Override
    public boolean equals(Object other) {
        // Equal when it is the same reference or another AuthServiceLogout with the same flag;
        // null and other types give false.
        if (this != other) {
            if (other instanceof AuthServiceLogout) {
                AuthServiceLogout logout = (AuthServiceLogout)other;
                if (this.success == logout.success) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
