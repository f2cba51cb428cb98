/*
 * Builds a table from TimelineItemType ordinals to small case numbers: PRAISE 1, POST 2,
 * STORY_POST 3. A switch branches on the number, and every other ordinal stays 0.
 */
package app.coroutines;

import com.quaranix.messenger.android.io.model.receive.TimelineItemType;

public abstract class TimelineItemTypeMap {
    public static final int[] $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType;

    static {
        int[] mapping = new int[TimelineItemType.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, so that slot stays 0 and class
        // setup still completes.
        try {
            mapping[TimelineItemType.PRAISE.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            mapping[TimelineItemType.POST.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            mapping[TimelineItemType.STORY_POST.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }
        $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType = mapping;
    }
}
