/*
 * Fills a static table, one slot per ItemKind constant, with the case number a switch uses for
 * that constant. Each slot is written in its own try block, so a missing constant affects only its
 * own slot. Slots 12 and 13 are never written and keep 0, the value a switch treats as no matching
 * case.
 */
package app.enummap;

import companions.KindCompanion;

// Ordinal lookup table used by switches over ItemKind.
public abstract class TypeSwitchMap {
    /**
     * Indexed by ItemKind ordinal. A value of 0 means no case applies. Values 1 to 37 are case
     * numbers.
     */
    public static final int[] $SwitchMap$enummap$ItemKind;

    static {
        // Sized from the live constant count. The highest slot written is 38, so ItemKind needs at
        // least 39 constants. Otherwise the array store throws ArrayIndexOutOfBoundsException,
        // which these handlers do not catch, and static setup fails.
        int[] mapping = new int[ItemKind.values().length];
        try {
            // Reading COMPANION is the step that can raise NoSuchFieldError. The local is never
            // used after that.
            KindCompanion companion = ItemKind.COMPANION;
            // Case numbers do not follow slot order. For example, slot 4 gets 4 here and slot 3
            // gets 6 further down, so a constant with ordinal 3 takes case 6.
            mapping[0] = 1;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[1] = 2;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[2] = 3;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            // Slot 3 is skipped here and filled later with 6. The order of these blocks only
            // decides which case number each slot gets.
            mapping[4] = 4;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[5] = 5;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[3] = 6;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[6] = 7;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[7] = 8;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[8] = 9;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[9] = 10;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[10] = 11;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[11] = 12;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            // Slots 14, 16 and 15 take cases 13, 14 and 15 in that order, so ordinal 16 maps to 14
            // and ordinal 15 maps to 15.
            mapping[14] = 13;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[16] = 14;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[15] = 15;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[17] = 16;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            // Slots 29 and 30 get cases 17 and 18 before slots 18 onward are filled. Ordinal 29
            // therefore switches as case 17.
            mapping[29] = 17;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[30] = 18;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[18] = 19;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[19] = 20;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[20] = 21;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[21] = 22;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[22] = 23;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[23] = 24;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[24] = 25;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[25] = 26;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            // Slots 28, 26 and 27 take cases 27, 28 and 29 in that order.
            mapping[28] = 27;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[26] = 28;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[27] = 29;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[31] = 30;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[32] = 31;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            // Slots 36, 37 and 38 take 32 to 34, then slots 34, 33 and 35 take 35 to 37.
            mapping[36] = 32;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[37] = 33;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[38] = 34;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[34] = 35;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[33] = 36;
        }
        catch(NoSuchFieldError ignored) {
        }
        try {
            KindCompanion companion = ItemKind.COMPANION;
            mapping[35] = 37;
        }
        catch(NoSuchFieldError ignored) {
        }
        // The field is assigned once, after all slots are filled, so readers see the finished
        // table.
        $SwitchMap$enummap$ItemKind = mapping;
    }
}
