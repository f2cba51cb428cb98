/*
 * Holds a fixed two-element list of the HTTP header names Transfer-Encoding and Upgrade.
 */
package app.ui.lambdas;

import java.util.List;

public abstract class B_2 {
    public static final List<String> a = kotlin.collections.ArraysKt.asList(new String[]{"Transfer-Encoding", "Upgrade"});
}
