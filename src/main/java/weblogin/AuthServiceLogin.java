/*
 * Login message holding three flags. A serializer decodes it through the mask constructor, and the
 * no-arg constructor builds it with every flag false. Equality, hashing and toString use all three
 * flags.
 */
package weblogin;

import kotlinx.serialization.Serializable;

@Serializable
public final class AuthServiceLogin extends WebLoginMessage {
    public static final AuthServiceLoginCompanion Companion = new AuthServiceLoginCompanion();
    public final boolean success;
    public final boolean sso;
    public final boolean global;

    // Used by the generated serializer; bits in the mask mark which fields were present.
    public AuthServiceLogin(int mask, boolean success, boolean sso, boolean global) {
        // Bit 0 marks success as present; when it is absent, success defaults to true, while
        // missing bits 1 and 2 default sso and global to false. Example: mask 2 with sso true
        // gives success=true, sso=true, global=false.
        if ((mask & 1) == 0) {
            success = true;
        }

        this.success = success;
        if ((mask & 2) == 0) {
            sso = false;
        }

        this.sso = sso;
        if ((mask & 4) == 0) {
            global = false;
        }

        this.global = global;
    }

    /**
     * A decoded message with no success field gets true, but this constructor sets success to
     * false.
     */
    public AuthServiceLogin() {
        this.success = false;
        this.sso = false;
        this.global = false;
    }

    @Override
    public String toString() {
        return new StringBuilder("AuthServiceLogin(success=").append(this.success).append(", sso=").append(this.sso)
                        .append(", global=").append(this.global).append(")").toString();
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier combination. With all flags false, each Boolean.hashCode is 1237,
        // so the result is (1237*31+1237)*31+1237 = 1228341.
        int result = (Boolean.hashCode(this.success) * 31 + Boolean.hashCode(this.sso)) * 31;
        return Boolean.hashCode(this.global) + result;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise the other object must be an
        // AuthServiceLogin with all three flags matching; null fails the instanceof test and
        // returns false.
        if (this != other) {
            if (other instanceof AuthServiceLogin) {
                AuthServiceLogin login = (AuthServiceLogin)other;
                if (this.success == login.success && this.sso == login.sso && this.global == login.global) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
