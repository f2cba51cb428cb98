/*
 * Builds two tables that map enum ordinals to small case numbers, one for TargetTypeEnum and one
 * for TimelineItemType, so that switches can index by ordinal; any ordinal that is not listed
 * stays 0.
 */
package app.feed;

import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum;
import com.quaranix.messenger.android.io.model.receive.TimelineItemType;

// Ordinal lookup tables for switching over the two enums.
public abstract class TypeSwitchMaps {
   public static final int[] $SwitchMap$com$quaranix$messenger$android$io$model$receive$TargetTypeEnum;
   public static final int[] $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType;

   static {
      // Sized from values(), so every constant has a slot; WIKI_ARTICLE maps to 1 and BLOG_ARTICLE
      // maps to 2.
      int[] targetTypes = new int[TargetTypeEnum.values().length];
      try {
         targetTypes[TargetTypeEnum.WIKI_ARTICLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      // Each entry sits in its own try, so a constant missing at run time throws NoSuchFieldError,
      // which is caught and leaves only that slot at 0.
      try {
         targetTypes[TargetTypeEnum.BLOG_ARTICLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$quaranix$messenger$android$io$model$receive$TargetTypeEnum = targetTypes;
      // Same scheme for timeline items: BLOG maps to 1 and WIKI maps to 2.
      int[] itemTypes = new int[TimelineItemType.values().length];
      try {
         itemTypes[TimelineItemType.BLOG.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         itemTypes[TimelineItemType.WIKI.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$quaranix$messenger$android$io$model$receive$TimelineItemType = itemTypes;
   }
}
