/*
 * Builds, once per class load, a set of text styles and a Typography that groups thirteen of them.
 * Two tab stop lists come from resource ids and paging directions, each entry with the value 12,
 * and every style refers to one of the two lists. The Typography gets its own thirteen TextStyle
 * objects; the named public fields are separate objects, so they are not the styles the Typography
 * holds. A failure in any call here leaves the class unusable, since Java reports it as an
 * initializer error.
 */
package app.ui.style;

import app.event.ui.EventScreens;
import app.ui.state.Typography;

import app.ui.text.TextStyle;

import app.ui.font.PagingDirection;
import app.ui.font.TabStop;
import app.ui.font.TabStops;

import kotlin.collections.ArraysKt;

import app.ui.unit.CursorUtils;

public abstract class TextStyles {
    public static final TextStyle bodyLarge;
    public static final TextStyle bodyMedium;
    public static final TextStyle bodySmall;
    public static final TextStyle headlineLarge;
    public static final TextStyle headlineMedium;
    public static final TextStyle headlineSmall;
    public static final TextStyle labelLarge;
    public static final TextStyle labelMedium;
    public static final TextStyle labelSmall;
    public static final TextStyle titleLarge;
    public static final TextStyle titleMedium;
    public static final TextStyle titleSmall;
    public static final Typography typography;

    static {
        PagingDirection pagingDirection = PagingDirection.FIRST;
        // The four entries of the first tab stop list pair four resource ids with the FIRST to
        // FOURTH directions, in that order.
        TabStop createTextLayout = EventScreens.createTextLayout(2131296258, pagingDirection, 12);
        PagingDirection pagingDirection2 = PagingDirection.SECOND;
        TabStop createTextLayout2 = EventScreens.createTextLayout(2131296260, pagingDirection2, 12);
        PagingDirection pagingDirection3 = PagingDirection.THIRD;
        int i = 12;
        TabStop createTextLayout3 = EventScreens.createTextLayout(2131296263, pagingDirection3, i);
        PagingDirection pagingDirection4 = PagingDirection.FOURTH;
        TabStop createTextLayout4 = EventScreens.createTextLayout(2131296256, pagingDirection4, i);

        // tabStops must exist before the Typography and the fields that use it, so it is built at
        // the top.
        TabStops tabStops = new TabStops(ArraysKt.asList(new TabStop[]{createTextLayout, createTextLayout2, createTextLayout3, createTextLayout4}));
        // Arguments go in one fixed order. The styles differ in their second and eighth values,
        // their direction and their last number: the first has sp 28 with sp 32, while the twelfth
        // has sp 12 with 0L and moves sp 16 to the sixth slot.
        Typography typography2 = new Typography(
                new TextStyle(0L, CursorUtils.sp(28), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(32), 16646105),
                new TextStyle(0L, CursorUtils.sp(24), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(28), 16646105),
                new TextStyle(0L, CursorUtils.sp(20), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(24), 16646105),
                new TextStyle(0L, CursorUtils.sp(18), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(24), 16646105),
                new TextStyle(0L, CursorUtils.sp(16), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105),
                new TextStyle(0L, CursorUtils.sp(14), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(16), 16646105),
                new TextStyle(0L, CursorUtils.sp(16), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105),
                new TextStyle(0L, CursorUtils.sp(14), pagingDirection2, null, tabStops, 0L, 0, CursorUtils.sp(16), 16646105),
                new TextStyle(0L, CursorUtils.sp(16), PagingDirection.FIFTH, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105),
                new TextStyle(0L, CursorUtils.sp(14), PagingDirection.FIFTH, null, tabStops, 0L, 0, CursorUtils.sp(16), 16646105),
                new TextStyle(0L, CursorUtils.sp(14), PagingDirection.SECOND, null, tabStops, 0L, 0, 0L, 16777177),
                new TextStyle(0L, CursorUtils.sp(12), PagingDirection.FIFTH, null, tabStops, CursorUtils.sp(16), 0, 0L, 16777049),
                new TextStyle(0L, CursorUtils.sp(12), PagingDirection.SECOND, null, tabStops, CursorUtils.sp(16), 0, 0L, 16777049),
                1);
        typography = typography2;
        new TextStyle(0L, CursorUtils.sp(15), PagingDirection.SIXTH, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105);
        PagingDirection pagingDirection5 = PagingDirection.FIFTH;
        headlineLarge = new TextStyle(0L, CursorUtils.sp(16), pagingDirection5, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105);
        // The second tab stop list has five entries: the first resource id with FIRST as before,
        // then one id used twice with FIFTH and SEVENTH, then two more with EIGHTH and NINTH.
        TabStop createTextLayout5 = EventScreens.createTextLayout(2131296258, pagingDirection, 12);

        TabStop createTextLayout6 = EventScreens.createTextLayout(2131296260, pagingDirection5, 12);
        PagingDirection pagingDirection6 = PagingDirection.SEVENTH;
        TabStops tabStops1 = new TabStops(ArraysKt.asList(new TabStop[]{createTextLayout5, createTextLayout6, EventScreens.createTextLayout(2131296260, pagingDirection6, 12), EventScreens.createTextLayout(2131296263, PagingDirection.EIGHTH, 12), EventScreens.createTextLayout(2131296256, PagingDirection.NINTH, 12)}));
        // headlineMedium, headlineSmall and the body and label styles use the five-entry list;
        // headlineLarge and the title styles use the first list.
        headlineMedium = new TextStyle(0L, CursorUtils.sp(16), pagingDirection4, null, tabStops1, 0L, 0, CursorUtils.sp(20), 16646105);
        headlineSmall = new TextStyle(0L, CursorUtils.sp(17), pagingDirection4, null, tabStops1, 0L, 0, CursorUtils.sp(24), 16646105);
        titleLarge = new TextStyle(0L, CursorUtils.sp(16), pagingDirection2, null, tabStops, 0L, 0, CursorUtils.sp(20), 16646105);
        // titleMedium and titleSmall pass equal second and eighth sizes, sp 12 and sp 18, unlike
        // titleLarge with sp 16 and sp 20.
        titleMedium = new TextStyle(0L, CursorUtils.sp(12), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(12), 16646105);
        titleSmall = new TextStyle(0L, CursorUtils.sp(18), pagingDirection4, null, tabStops, 0L, 0, CursorUtils.sp(18), 16646105);
        bodyLarge = new TextStyle(0L, CursorUtils.sp(18), pagingDirection4, null, tabStops1, 0L, 0, CursorUtils.sp(24), 16646105);
        bodyMedium = new TextStyle(0L, CursorUtils.sp(18), pagingDirection4, null, tabStops1, 0L, 0, CursorUtils.sp(24), 16646105);
        bodySmall = new TextStyle(0L, CursorUtils.sp(12), pagingDirection2, null, tabStops1, 0L, 0, CursorUtils.sp(12), 16646105);
        labelLarge = new TextStyle(0L, CursorUtils.sp(12), pagingDirection4, null, tabStops1, 0L, 0, CursorUtils.sp(12), 16646105);
        // The label fields end the block; like every field here, each is assigned exactly once, as
        // final statics require.
        labelMedium = new TextStyle(0L, CursorUtils.sp(17), pagingDirection2, null, tabStops1, 0L, 0, CursorUtils.sp(22), 16646105);
        labelSmall = new TextStyle(0L, CursorUtils.sp(15), pagingDirection2, null, tabStops1, 0L, 0, CursorUtils.sp(20), 16646105);
    }
}
