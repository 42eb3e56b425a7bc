/*
 * Same table as MaskLevelOrdinalMap: LIGHT, MEDIUM and CONSERVATIVE map to 1, 2 and 3 by ordinal,
 * and other constants stay 0.
 */
package norlavo;

import norlavo.config.MaskLevel;

/**
 * Maps each MaskLevel ordinal to its switch case index.
 */
public abstract class MaskLevelOrdinalTable {
    public static final int[] $SwitchMap$com$amplitude$android$norlavo$config$MaskLevel;

    static {
        int[] mapping = new int[MaskLevel.values().length];
        // Each slot has its own try, so a constant missing at run time leaves only that entry at
        // 0.
        try {
            mapping[MaskLevel.LIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MaskLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MaskLevel.CONSERVATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amplitude$android$norlavo$config$MaskLevel = mapping;
    }
}
