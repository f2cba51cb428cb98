package app.insets;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.modules.ApplicationModule;

/**
 * Picks the scroll view delegate for the running API level.
 */
public final class ScrollViewInsetsHelper {

    public final ContentAreaProvider scrollInsetsDelegate;

    public ScrollViewInsetsHelper(@NonNull NestedScrollView view) {
        // API 35 and up wrap the view; lower levels get a module built with 29, which never
        // receives the view.
        scrollInsetsDelegate = Build.VERSION.SDK_INT >= 35 ? new GroupedResultAdapter(view) : new ApplicationModule(29);
    }

}
