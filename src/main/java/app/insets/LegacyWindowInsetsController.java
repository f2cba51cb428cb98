/*
 * Controls light status and navigation bar appearance through window flags and the decor view's
 * system UI visibility bits. Turning a light mode on first clears the matching translucent window
 * flag, asks the window to draw system bar backgrounds, then ORs the light bit into the current
 * visibility. Turning it off only clears the light bit through clearSystemUiFlag, leaving the
 * window flags as they were. isLightStatusBars reads the same bit back from the decor view.
 */
package app.insets;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.reactions.ReactionUiUtils;
import androidx.core.view.SoftwareKeyboardControllerCompat;

/** @noinspection deprecation*/
public final class LegacyWindowInsetsController extends ReactionUiUtils {

    public final Window window;

    public LegacyWindowInsetsController(Window window, SoftwareKeyboardControllerCompat windowInsetsCompat) {
        this.window = window;
    }

    @Override
    public final boolean isLightStatusBars() {
        // Reads the live visibility from the decor view on each call, so it reflects changes made
        // by any other code as well.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Override
    public final void setLightNavigationBars(boolean z) {
        if (z) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // OR keeps every visibility bit already set and adds only the light navigation bit.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | decorView.getSystemUiVisibility());
        } else {
            clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @Override
    public final void setLightStatusBars(boolean z) {
        if (z) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | decorView.getSystemUiVisibility());
        } else {
            clearSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Clears the given system UI flag on the decor view.
     *
     * @param flag the system UI flag to clear
     */
    public final void clearSystemUiFlag(int flag) {
        View decorView = window.getDecorView();
        // AND with the complement keeps every bit except the given one; for flag 0b100 and current
        // 0b110 the result is 0b010.
        decorView.setSystemUiVisibility(~flag & decorView.getSystemUiVisibility());
    }
}
