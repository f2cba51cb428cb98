/*
 * Base inset implementation that reports no insets: stable, waterfall and per-type insets are
 * Insets.NONE, the gesture and tappable queries fall back to getStableInsets, every type counts as
 * visible, and the setters and view hooks do nothing. Subclasses override what their API level
 * supports. equals and hashCode are built from the overridable getters, so impls of different
 * classes compare equal when those values match.
 */
package app.insets;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;

import java.util.Objects;

public class WindowInsetsImpl {
    // Insets with every part consumed, built once for the running API level.
    public static final WindowInsetsCompat CONSUMED;

    static {
        int i11 = Build.VERSION.SDK_INT;
        // Picks the newest builder the API level supports, builds a wrapper, then reads through
        // its impl getters, each of which returns a WindowInsetsCompat; the base versions return
        // their own wrapper.
        CONSUMED = (i11 >= 34 ? new WindowInsetsBuilderApi34() : i11 >= 30 ? new WindowInsetsBuilderApi30() : i11 >= 29 ? new WindowInsetsBuilderApi29() : new WindowInsetsBuilderLegacy())
                .build().impl.getSystemWindowInsetBottom().impl
                .getSystemWindowInsetLeft().impl.getSystemWindowInsetRight();
    }

    /**
     * Back-reference to the owning wrapper, returned by the base getters below.
     */
    @NonNull
    public final WindowInsetsCompat insets;

    public WindowInsetsImpl(@Nullable WindowInsetsCompat windowInsetsCompat) {
        this.insets = windowInsetsCompat;
    }

    public WindowInsetsCompat getSystemWindowInsetBottom() {
        return this.insets;
    }

    public WindowInsetsCompat getSystemWindowInsetLeft() {
        return this.insets;
    }

    public WindowInsetsCompat getSystemWindowInsetRight() {
        return this.insets;
    }

    public void applyToView(@NonNull View view) {
    }

    public void onWindowInsetsChanged(@NonNull WindowInsetsCompat windowInsetsCompat) {
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof WindowInsetsImpl)) {
            return false;
        } else {
            WindowInsetsImpl other = (WindowInsetsImpl) object;
            // Compares getter results rather than classes, so subclasses that override the getters
            // take part in equality without overriding equals.
            return isRound() == other.isRound() && isConsumed() == other.isConsumed()
                    && Objects.equals(getStableInsets(), other.getStableInsets())
                    && Objects.equals(getWaterfallInsets(), other.getWaterfallInsets())
                    && Objects.equals(toWindowInsets(), other.toWindowInsets());
        }
    }

    @Nullable
    public DisplayCutoutData toWindowInsets() {
        return null;
    }

    @NonNull
    public Insets getInsetsForType(int i11) {
        return Insets.NONE;
    }

    @NonNull
    public Insets getMaxInsets(int i11) {
        // Any mask with bit 8 set, alone or combined as in 9, throws, matching the IME message;
        // every other mask returns Insets.NONE.
        if ((i11 & 8) != 0) {
            throw new IllegalArgumentException("Unable to query the maximum insets for IME");
        }
        return Insets.NONE;
    }

    @NonNull
    public Insets getSystemGestureInsets() {
        // Gesture, mandatory gesture and tappable insets all default to the stable insets, so a
        // subclass overriding only getStableInsets changes all four.
        return getStableInsets();
    }

    @NonNull
    public Insets getMandatorySystemGestureInsets() {
        return getStableInsets();
    }

    @NonNull
    public Insets getTappableElementInsets() {
        return getStableInsets();
    }

    @NonNull
    public Insets getWaterfallInsets() {
        return Insets.NONE;
    }

    @NonNull
    public Insets getStableInsets() {
        return Insets.NONE;
    }

    public boolean isVisible(int i11) {
        return true;
    }

    public void setInsetsArray(Insets[] insetsArray) {
    }

    public void setOuterInsets(@NonNull WindowInsetsCompat windowInsetsCompat) {
    }

    public void setStableInsets(@NonNull Insets insets) {
    }

    public void setWindowInsets(@NonNull Insets insets) {
    }

    public void setSystemUiVisibility(int i11) {
    }

    @NonNull
    public WindowInsetsCompat inset(int i11, int i12, int i13, int i14) {
        // The base impl ignores the four amounts and returns the shared CONSUMED wrapper.
        return CONSUMED;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal impls share a hash code.
        return Objects.hash(isRound(), isConsumed(), getStableInsets(), getWaterfallInsets(), toWindowInsets());
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }
}
