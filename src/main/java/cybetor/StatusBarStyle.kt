/*
 * Two Activity extensions that set the tone of the status bar icons through
 * WindowInsetsControllerCompat on the window's decor view.
 */
package cybetor

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/** Dark status bar icons, for a light (collapsed) toolbar. */
fun Activity.useLightStatusBar() {
    // True asks for dark icons, which stay readable on a light bar.
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
}

/** Light status bar icons, for the dark header image. */
fun Activity.useDarkStatusBar() {
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
}
