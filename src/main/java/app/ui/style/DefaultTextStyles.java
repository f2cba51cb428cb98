/*
 * Holds one shared Shapes value built from 4, 6 and 8 dp sizes.
 */
package app.ui.style;

import app.ui.shape.DpUtils;
import app.ui.state.Shapes;

public abstract class DefaultTextStyles {
    public static final Shapes defaultTextStyle = new Shapes(DpUtils.dp(4), DpUtils.dp(6), DpUtils.dp(8));
}
