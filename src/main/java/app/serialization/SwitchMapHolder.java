/*
 * Builds, once when the class is initialized, an int table that turns an ItemKind position into a
 * small case label for a switch. A position at 13 becomes label 1. Positions 0 to 12 become labels
 * 2 to 14, and positions 14 to 23 become labels 15 to 24. Each write is wrapped so that a
 * NoSuchFieldError skips only that entry. The abstract class is never instantiated, and all access
 * goes through the static field.
 */
package app.serialization;

// Ordinal lookup table for switch statements over ItemKind.
public abstract class SwitchMapHolder{
    /**
     * Length equals the number of ItemKind constants. Any slot left at 0 matches no case label, so
     * a switch using this table falls to its default branch for it.
     */
    public static final int[] $SwitchMap$enums$ItemKind;

    static {
        // Filled into a local array first and assigned to the static field only after every write
        // has run.
        int[] switchMap = new int[enums.ItemKind.values().length];
        // A NoSuchFieldError raised when the companion field is read is caught and ignored, so
        // that entry stays 0 and initialization continues with the next one.
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            // Position 13 is written first and gets label 1. The block below then gives positions
            // 0 to 12 the labels 2 to 14.
            switchMap[13] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[0] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[1] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[3] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[4] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[5] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[6] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[7] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[8] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[9] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[10] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[11] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[12] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            // Labels resume at 15 from position 14 on, because position 13 already took label 1
            // above.
            switchMap[14] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[15] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[16] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[17] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[18] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[19] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[20] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[21] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            switchMap[22] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            companions.ItemKindCompanion companion = enums.ItemKind.companion;
            // Position 23 is the highest one written, so ItemKind needs at least 24 constants.
            // With fewer, this write throws ArrayIndexOutOfBoundsException, which the
            // NoSuchFieldError catch does not handle.
            switchMap[23] = 24;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$enums$ItemKind = switchMap;
    }
}
