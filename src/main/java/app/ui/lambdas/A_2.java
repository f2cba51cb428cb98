package app.ui.lambdas;

import java.util.Comparator;

/**
 * Orders items by their compared value, highest first.
 */
public final class A_2 implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Second is compared to first, which reverses the order; items that are not t_2 throw
        // ClassCastException.
        return Ud.a.compareValues(((t_2) second).c, ((t_2) first).c);
    }
}
