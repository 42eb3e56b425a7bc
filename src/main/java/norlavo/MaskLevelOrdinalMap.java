/*
 * Builds a table indexed by MaskLevel ordinal holding 1, 2 and 3 for LIGHT, MEDIUM and
 * CONSERVATIVE; any other constant keeps 0.
 */
package norlavo;

import norlavo.config.MaskLevel;

/**
 * Maps each MaskLevel ordinal to its switch case index.
 */
public abstract class MaskLevelOrdinalMap {
    public static final int[] $SwitchMap$com$amplitude$android$norlavo$config$MaskLevel;

    static {
        int[] mapping = new int[MaskLevel.values().length];
        // Each slot is set in its own try so a constant absent at run time leaves just that slot
        // at 0 instead of failing class setup.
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
