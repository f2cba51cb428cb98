/*
 * Wraps platform WindowInsets in a WindowInsetsImpl chosen by API level (34, 30, 29, 28 or older)
 * and delegates inset queries, conversion back to WindowInsets, equality and hashing to that impl.
 * The copy constructor rebuilds an impl of the matching subclass from another instance, and
 * toWindowInsetsCompat also feeds root insets, the root view and visibility flags into a new
 * wrapper when the view is attached. CONSUMED_INSETS holds a shared consumed instance for the
 * running API level.
 */
package app.insets;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;

import java.util.Objects;

public final class WindowInsetsCompat {

    /**
     * Set exactly once by each constructor, so every method here can read through it.
     */
    public final WindowInsetsImpl impl;

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i11 = Build.VERSION.SDK_INT;
        // Checks run from newest to oldest, so the highest matching level wins; on API 31, for
        // example, the Api30 impl is chosen.
        if (i11 >= 34) {
            this.impl = new WindowInsetsImplApi34(this, windowInsets);
        } else if (i11 >= 30) {
            this.impl = new WindowInsetsImplApi30(this, windowInsets);
        } else if (i11 >= 29) {
            this.impl = new WindowInsetsImplApi29(this, windowInsets);
        } else if (i11 >= 28) {
            this.impl = new WindowInsetsImplApi28(this, windowInsets);
        } else {
            this.impl = new WindowInsetsImplLegacy(this, windowInsets);
        }
    }

    public WindowInsetsCompat(WindowInsetsCompat other) {
        if (other != null) {
            WindowInsetsImpl otherImpl = other.impl;
            int i11 = Build.VERSION.SDK_INT;
            // Each branch needs both the running level and the other impl's class to match; when
            // either fails, the later checks are tried in turn.
            if (i11 >= 34 && otherImpl instanceof WindowInsetsImplApi34) {
                this.impl = new WindowInsetsImplApi34(this, (WindowInsetsImplApi34) otherImpl);
            } else if (i11 >= 30 && otherImpl instanceof WindowInsetsImplApi30) {
                this.impl = new WindowInsetsImplApi30(this, (WindowInsetsImplApi30) otherImpl);
            } else if (i11 >= 29 && otherImpl instanceof WindowInsetsImplApi29) {
                this.impl = new WindowInsetsImplApi29(this, (WindowInsetsImplApi29) otherImpl);
            } else if (i11 >= 28 && otherImpl instanceof WindowInsetsImplApi28) {
                this.impl = new WindowInsetsImplApi28(this, (WindowInsetsImplApi28) otherImpl);
            } else if (otherImpl instanceof WindowInsetsImplLegacy) {
                this.impl = new WindowInsetsImplLegacy(this, (WindowInsetsImplLegacy) otherImpl);
            } else if (otherImpl instanceof PlatformWindowInsetsImpl) {
                this.impl = new PlatformWindowInsetsImpl(this, (PlatformWindowInsetsImpl) otherImpl);
            } else {
                // An impl of none of the listed classes gives the plain base impl, whose stable
                // insets are Insets.NONE.
                this.impl = new WindowInsetsImpl(this);
            }
            otherImpl.onWindowInsetsChanged(this);
            return;
        }
        // A null source also gives the base impl.
        this.impl = new WindowInsetsImpl(this);
    }

    /**
     * Shrinks each side by its amount, clamped at 0, and returns the same object when no side
     * changes. Example: left 10 minus 4 gives 6, and top 3 minus 8 gives 0 rather than -5.
     */
    public static Insets insetsMinusDelta(Insets r42, int i11, int i12, int i13, int i14) {
        int max = Math.max(0, r42.left - i11);
        int max2 = Math.max(0, r42.top - i12);
        int max3 = Math.max(0, r42.right - i13);
        int max4 = Math.max(0, r42.bottom - i14);
        return (max == r42.left && max2 == r42.top && max3 == r42.right && max4 == r42.bottom) ? r42 : Insets.of(max, max2, max3, max4);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(@Nullable View view, @Nullable WindowInsets windowInsets) {
        // A null windowInsets throws NullPointerException here before any wrapper is built.
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        // Root insets, root view and visibility are copied in only for an attached view; a null or
        // detached view returns the bare wrapper.
        if (view != null && view.isAttachedToWindow()) {
            WindowInsetsCompat rootWindowInsets = ApplicationComponent.getRootWindowInsets(view);
            windowInsetsCompat.impl.setOuterInsets(rootWindowInsets);
            windowInsetsCompat.impl.applyToView(view.getRootView());
            windowInsetsCompat.impl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return windowInsetsCompat;
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        // Only the platform-backed impl holds a WindowInsets to return; every other impl yields
        // null.
        if (windowInsetsImpl instanceof PlatformWindowInsetsImpl) {
            return ((PlatformWindowInsetsImpl) windowInsetsImpl).platformInsets;
        }
        return null;
    }

    public final int getSystemWindowInsetLeft() {
        return this.impl.getStableInsets().left;
    }

    public final int getSystemWindowInsetTop() {
        return this.impl.getStableInsets().top;
    }

    public final int getSystemWindowInsetRight() {
        return this.impl.getStableInsets().right;
    }

    public final int getSystemWindowInsetBottom() {
        return this.impl.getStableInsets().bottom;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WindowInsetsCompat)) {
            return false;
        }
        WindowInsetsCompat other = (WindowInsetsCompat) object;
        // Equality of the impls compares roundness, consumed state, stable and waterfall insets
        // and cutout data, not object identity.
        return Objects.equals(this.impl, other.impl);
    }

    @Override
    public final int hashCode() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        // A null impl hashes to 0 instead of throwing.
        if (windowInsetsImpl == null) {
            return 0;
        }
        return windowInsetsImpl.hashCode();
    }

    public static WindowInsetsCompat CONSUMED_INSETS = null;
    static {
        // API 29, 28 and older share the base CONSUMED value; only 34 and 30 use their own.
        int i11 = Build.VERSION.SDK_INT;
        if (i11 >= 34) {
            CONSUMED_INSETS = WindowInsetsImplApi34.CONSUMED;
        } else if (i11 >= 30) {
            CONSUMED_INSETS = WindowInsetsImplApi30.CONSUMED;
        } else {
            CONSUMED_INSETS = WindowInsetsImpl.CONSUMED;
        }
    }

}
