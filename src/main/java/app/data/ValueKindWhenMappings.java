/*
 * Static table, filled once when the class loads, that maps each ValueKind position to the case
 * number a switch over ValueKind branches on. Unlike a table built from ordinal() calls, it writes
 * fixed indices, so every slot depends on the current order of the enum's constants; reordering or
 * inserting constants silently shifts which case a value takes.
 */
package app.data;

import kotlin.enums.EnumEntries;

public abstract class ValueKindWhenMappings {
    public static final int[] $SwitchMap$app$data$ValueKind;

    static {
        // The writes below reach index 23, so ValueKind needs at least 24 constants for this table
        // to build; any slot past 23 stays 0 and matches no case.
        int[] map = new int[ValueKind.values().length];
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            // Index 13 is handled out of order and gets case 1; indices 0 to 12 then take cases 2
            // to 14, so an index k below 13 maps to k+2, e.g. 0 to 2 and 12 to 14.
            map[13] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[0] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[1] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[3] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[4] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[5] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[6] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[7] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[8] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[9] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[10] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[11] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[12] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            // From index 14 on the shift drops back to one: index k maps to k+1, e.g. 14 to 15 and
            // 23 to 24.
            map[14] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[15] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[16] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[17] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[18] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[19] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[20] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[21] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[22] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            EnumEntries entries = ValueKind.ENTRIES;
            map[23] = 24;
        } catch (NoSuchFieldError ignored) {}
        // Assigned only after every slot is written, and class initialization makes the finished
        // table visible to any thread that reads the field.
        $SwitchMap$app$data$ValueKind = map;
    }
}
