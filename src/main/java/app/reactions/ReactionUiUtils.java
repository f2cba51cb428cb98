/*
 * Declares three abstract calls; a concrete subclass decides how each flag reaches the window.
 */
package app.reactions;

/**
 * Base of the window insets controllers of each API level: light status and navigation bars.
 */
public abstract class ReactionUiUtils {

    public abstract boolean isLightStatusBars();

    public abstract void setLightNavigationBars(boolean z);

    public abstract void setLightStatusBars(boolean z);
}
