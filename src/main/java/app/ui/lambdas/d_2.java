package app.ui.lambdas;

import java.util.HashSet;
import java.util.Set;

/**
 * The byte sets and the percent-encoding that the URL encoders b_2 and a use.
 */
public final class d_2 {
    /** Letters and digits, which are never encoded. */
    public static final Set<Byte> a_2 = new HashSet<>();
    /** Characters of a URL's syntax that a query component keeps as they are. */
    public static final Set<Byte> c = bytes(":/?#[]@!$&'()*,;=-._~+");
    /** The unreserved symbols that a parameter keeps as they are. */
    public static final Set<Byte> e = bytes("-._~");

    static {
        a_2.addAll(bytes("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
    }

    private static Set<Byte> bytes(String chars) {
        Set<Byte> set = new HashSet<>();
        for (char ch : chars.toCharArray()) {
            set.add((byte) ch);
        }
        return set;
    }

    /** The byte as %XX, with upper-case hex digits. */
    public static String h(byte b) {
        return String.format("%%%02X", b & 0xff);
    }
}
