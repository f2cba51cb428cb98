package app.ui.compose;

import Qd.U_2;

import app.camera.WebUrlResolver;
import app.data.Attachment;
import app.room.RoomFlows;

/**
 * Restart lambda for RoomFlows.collect with the captured items, position, database, resolver and
 * content.
 */
public final class ListComposeLambda implements ge.n_2 {
    public final int $$changed;
    public final p5.i_2 $id;
    public final int $firstVisible;
    public final Attachment $items;
    public final WebUrlResolver $modifier;
    public final ge.n_2 $content;

    public ListComposeLambda(Attachment attachment, int i, p5.i_2 appDatabase, WebUrlResolver webUrlResolver, ge.n_2 function2, int i2) {
        this.$items = attachment;
        this.$firstVisible = i;
        this.$id = appDatabase;
        this.$modifier = webUrlResolver;
        this.$content = function2;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        L0.n_2 composer = (L0.n_2) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is OR-ed into the captured mask so the call always recomposes.
        RoomFlows.collect(this.$items, this.$firstVisible, this.$id, this.$modifier, this.$content, composer, L0.b_2.w(this.$$changed | 1));
        return U_2.a;
    }
}
