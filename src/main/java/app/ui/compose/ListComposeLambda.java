/*
 * Restart lambda that calls RoomFlows.collect again with the captured Attachment, int,
 * ImageLoader, WebUrlResolver and content lambda plus the recompose flags.
 */
package app.ui.compose;

import kotlin.Unit;

import app.camera.WebUrlResolver;
import app.data.Attachment;
import app.room.RoomFlows;

public final class ListComposeLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final coil.ImageLoader $id;
    public final int $firstVisible;
    public final Attachment $items;
    public final WebUrlResolver $modifier;
    public final kotlin.jvm.functions.Function2 $content;

    public ListComposeLambda(Attachment attachment, int i, coil.ImageLoader appDatabase, WebUrlResolver webUrlResolver, kotlin.jvm.functions.Function2 function2, int i2) {
        this.$items = attachment;
        this.$firstVisible = i;
        this.$id = appDatabase;
        this.$modifier = webUrlResolver;
        this.$content = function2;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The saved flags get bit 1 set before updateChangedFlags, so a $$changed of 0 is passed
        // as updateChangedFlags(1).
        RoomFlows.collect(this.$items, this.$firstVisible, this.$id, this.$modifier, this.$content, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
