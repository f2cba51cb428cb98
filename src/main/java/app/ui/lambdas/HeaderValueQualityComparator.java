/*
 * A raw Comparator for ktor HeaderValue items, so that sorting puts the most preferred value
 * first.
 */
package app.ui.lambdas;

import java.util.Comparator;

/**
 * Orders items by their compared value, highest first.
 */
public final class HeaderValueQualityComparator implements Comparator {
    /**
     * compareValues returns 0 for equal qualities, so a stable sort keeps such values in their
     * input order.
     */
    @Override
    public final int compare(Object first, Object second) {
        // Second is compared to first, which reverses the order; items that are not HeaderValue throw
        // ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((io.ktor.http.HeaderValue) second).getQuality(), ((io.ktor.http.HeaderValue) first).getQuality());
    }
}
