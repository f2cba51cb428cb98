/*
 * Builds the sets of bytes that URL encoding leaves as they are, and a helper that writes one byte
 * in percent form.
 */
package app.ui.lambdas;

import java.util.HashSet;
import java.util.Set;

/**
 * The byte sets and the percent-encoding that the URL encoders b_2 and a use.
 */
public final class UrlCodecs {
    /** Letters and digits, which are never encoded. */
    public static final Set<Byte> URL_ALPHABET = new HashSet<>();
    /** Characters of a URL's syntax that a query component keeps as they are. */
    public static final Set<Byte> URL_PROTOCOL_PART = bytes(":/?#[]@!$&'()*,;=-._~+");
    /** The unreserved symbols that a parameter keeps as they are. */
    public static final Set<Byte> UNRESERVED_SYMBOLS = bytes("-._~");

    static {
        // This runs after the field initializers, so URL_ALPHABET stays empty until class
        // initialization ends.
        URL_ALPHABET.addAll(bytes("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
    }

    private static Set<Byte> bytes(String chars) {
        Set<Byte> set = new HashSet<>();
        for (char ch : chars.toCharArray()) {
            // Each char is narrowed to a byte; every character passed in here is ASCII, so no bits
            // are lost.
            set.add((byte) ch);
        }
        return set;
    }

    /** The byte as %XX, with upper-case hex digits. */
    public static String percentEncode(byte b) {
        // Masking with 0xff first turns the signed byte into the range 0–255. For example, byte -1
        // becomes 255 and prints %FF, and a space (32) prints %20.
        return String.format("%%%02X", b & 0xff);
    }
}
