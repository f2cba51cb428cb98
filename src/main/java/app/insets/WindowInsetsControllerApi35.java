/*
 * API 35 variant that keeps every bar setter of the API 30 controller and only changes
 * isLightStatusBars to test APPEARANCE_LIGHT_STATUS_BARS in the controller's current appearance
 * bits without changing them.
 */
package app.insets;

import android.view.Window;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class WindowInsetsControllerApi35 extends WindowInsetsControllerApi30 {

    public WindowInsetsControllerApi35(@NonNull Window window, SoftwareKeyboardControllerCompat opEnd) {
        super(window, opEnd);
    }

    @Override
    public final boolean isLightStatusBars() {
        return (controller.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }
}
