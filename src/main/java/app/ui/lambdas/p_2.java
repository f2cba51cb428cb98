/*
 * Boolean tests on one Character, chosen by the int kind given at construction and looked up by a
 * switch on every invoke. The tests fall into four groups: digit and non-digit, delegated to
 * ktor's CookieUtilsKt, a colon match, and a check for a char value below 256. Results come back
 * boxed as Boolean through the Function1 interface.
 */
package app.ui.lambdas;

import io.ktor.http.CookieUtilsKt;

/**
 * Character predicates, selected by kind.
 */
public final class p_2 implements kotlin.jvm.functions.Function1 {
    /**
     * Eighteen shared instances, kinds 0 through 17, are built when the class loads; kind 17
     * reaches only the default branch.
     */
    public static final p_2 i = new p_2(0);
    public static final p_2 D = new p_2(1);
    public static final p_2 I = new p_2(2);
    public static final p_2 K = new p_2(3);
    public static final p_2 L = new p_2(4);
    public static final p_2 M = new p_2(5);
    public static final p_2 S = new p_2(6);
    public static final p_2 X = new p_2(7);
    public static final p_2 Y = new p_2(8);
    public static final p_2 Z = new p_2(9);
    public static final p_2 o0 = new p_2(10);
    public static final p_2 p0 = new p_2(11);
    public static final p_2 q0 = new p_2(12);
    public static final p_2 r0 = new p_2(13);
    public static final p_2 s0 = new p_2(14);
    public static final p_2 t0 = new p_2(15);
    public static final p_2 u0 = new p_2(16);
    public static final p_2 v0 = new p_2(17);
    /**
     * Fixed at construction; any int is accepted, and every value above 16 or below 0 falls to the
     * default isDigit test.
     */
    public final int e;

    public p_2(int kind) {
        e = kind;
    }

    @Override
    public final Object invoke(Object o) {
        // Each branch casts the argument to Character, so any other type throws
        // ClassCastException.
        switch (e) {
            case 0:
                // Kinds 0, 6 and 14 use CookieUtilsKt.isNonDigit, while kinds 2, 3, 8 to 13 and 16 and above use
                // CookieUtilsKt.isDigit.
                return CookieUtilsKt.isNonDigit((Character) o);
            case 1:
                {
                    // Kinds 1, 7 and 15 test the range; char is unsigned, so the lower bound
                    // always holds and only charValue < 256 decides: 'é' (233) gives true, U+0100
                    // (256) gives false.
                    char charValue = (Character) o;
                    return charValue >= '\0' && charValue < '\u0100';
                }
            case 2:
                return CookieUtilsKt.isDigit((Character) o);
            case 3:
                return CookieUtilsKt.isDigit((Character) o);
            case 4:
                // Kinds 4 and 5 match only the colon; ';' or a space gives false.
                return ((Character) o).charValue() == ':';
            case 5:
                return ((Character) o).charValue() == ':';
            case 6:
                return CookieUtilsKt.isNonDigit((Character) o);
            case 7:
                {
                    char charValue = (Character) o;
                    return charValue >= '\0' && charValue < '\u0100';
                }
            case 8:
                return CookieUtilsKt.isDigit((Character) o);
            case 9:
                return CookieUtilsKt.isDigit((Character) o);
            case 10:
                return CookieUtilsKt.isDigit((Character) o);
            case 11:
                return CookieUtilsKt.isDigit((Character) o);
            case 12:
                return CookieUtilsKt.isDigit((Character) o);
            case 13:
                return CookieUtilsKt.isDigit((Character) o);
            case 14:
                return CookieUtilsKt.isNonDigit((Character) o);
            case 15:
                {
                    char charValue = (Character) o;
                    return charValue >= '\0' && charValue < '\u0100';
                }
            case 16:
                return CookieUtilsKt.isDigit((Character) o);
            default:
                return CookieUtilsKt.isDigit((Character) o);
        }
    }
}
