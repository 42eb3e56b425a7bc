/*
 * Holds DEFAULT_DENSITY as 0; the static block builds a Compose Density(1, 1) and discards it.
 */
package norlavo.capture;

import androidx.compose.ui.unit.DensityKt;

public abstract class DensityDefaults {

    public static final int DEFAULT_DENSITY;

    static {
        DEFAULT_DENSITY = 0;
        DensityKt.Density(
                1f,
                1f
        );
    }

}
