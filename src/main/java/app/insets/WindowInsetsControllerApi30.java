/*
 * Controls light status and navigation bars on API 30 and later by updating both the decor view's
 * visibility flags and the platform WindowInsetsController's appearance bits, keeping the two in
 * step. Each setter ORs in or masks out one visibility flag, then sets or clears the matching
 * appearance bit through WindowInsetsControllerHelper.
 */
package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;

import app.reactions.ReactionUiUtils;
import androidx.core.view.SoftwareKeyboardControllerCompat;

public class WindowInsetsControllerApi30 extends ReactionUiUtils {

    public final Window window;
    /**
     * Taken from the window once at construction and reused by every setter.
     */
    public final WindowInsetsController controller;

    public WindowInsetsControllerApi30(@NonNull Window window, SoftwareKeyboardControllerCompat windowInsetsCompat) {
        this.controller = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void setLightNavigationBars(boolean z) {
        if (z) {
            // A null window skips only the decor view update; the controller call below still
            // runs.
            if (window != null) {
                View decorView = window.getDecorView();
                // OR adds only the light navigation bit and keeps every other visibility flag.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }

            WindowInsetsControllerHelper.setLightNavigationBarsAppearance(controller);
        }
        else {
            if (window != null) {
                View decorView = window.getDecorView();
                // AND with the complement removes only the light navigation bit.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            WindowInsetsControllerHelper.clearLightNavigationBarsAppearance(controller);
        }
    }

    @Override
    public final void setLightStatusBars(boolean z) {
        if (z) {
            if (window != null) {
                View decorView = window.getDecorView();
                // Same OR pattern as the navigation setter, applied to the light status bar bit.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            WindowInsetsControllerHelper.setLightStatusBarsAppearance(controller);
        }
        else {
            if (window != null) {
                View decorView = window.getDecorView();
                // Masks out only the light status bit, leaving other flags intact.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            WindowInsetsControllerHelper.clearLightStatusBarsAppearance(controller);
        }
    }

    @Override
    public boolean isLightStatusBars() {
        WindowInsetsControllerHelper.clearSystemBarsAppearance(controller);
        return (controller.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }
}
