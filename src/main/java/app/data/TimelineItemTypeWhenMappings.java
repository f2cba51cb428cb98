/*
 * Static lookup that turns a TimelineItemType constant's ordinal into a case number from 1 to 6,
 * so a switch over the enum can branch on plain ints.
 */
package app.data;

import com.quaranix.messenger.android.io.model.receive.TimelineItemType;

public abstract class TimelineItemTypeWhenMappings {
    public static final int[] $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType;

    static {
        // Sized to the enum, so every ordinal has a slot; unlisted constants keep 0 and match no
        // case.
        int[] map = new int[TimelineItemType.values().length];
        // A constant absent at runtime raises NoSuchFieldError here; its slot stays 0 while the
        // rest still fill.
        try {
            map[TimelineItemType.BLOG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimelineItemType.WIKI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimelineItemType.SHARE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimelineItemType.PAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimelineItemType.EVENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimelineItemType.POST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType = map;
    }
}
