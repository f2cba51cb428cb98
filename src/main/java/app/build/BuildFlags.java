package app.build;

import android.app.PendingIntent;
import android.os.Build;

public abstract class BuildFlags {
    // PendingIntent.FLAG_MUTABLE from API 31 on, otherwise no flag
    public static final int FLAGS;

    static {
        FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
    }
}
