package app.build;

import android.os.Build;

public abstract class BuildFlags {
    // PendingIntent.FLAG_MUTABLE from API 31 on, otherwise no flag
    public static final int FLAGS;

    static {
        // 33554432 is 0x02000000, the PendingIntent.FLAG_MUTABLE value.
        FLAGS = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
    }
}
