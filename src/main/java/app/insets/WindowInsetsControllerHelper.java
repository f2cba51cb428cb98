/*
 * Static wrappers around WindowInsetsController.setSystemBarsAppearance, whose first argument
 * gives the new bit values and whose second gives the mask of bits allowed to change.
 */
package app.insets;

import android.view.WindowInsetsController;

public abstract class WindowInsetsControllerHelper {

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        // A mask of 0 allows no bit to change, so the appearance stays as it was.
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void clearLightNavigationBarsAppearance(WindowInsetsController windowInsetsController) {
        // Value 0 under the light navigation mask clears that single bit and leaves all others,
        // light status bars included.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightNavigationBarsAppearance(WindowInsetsController windowInsetsController) {
        // Passing the flag as both value and mask sets just that bit.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightStatusBarsAppearance(WindowInsetsController windowInsetsController) {
        // Clears only the light status bit, leaving navigation appearance untouched.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightStatusBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
