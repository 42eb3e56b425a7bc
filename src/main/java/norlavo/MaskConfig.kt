/*
 * detect tests LOW_TIER first. A device below both tiers is therefore LOW, one that meets LOW_TIER
 * but is below MID_TIER is MEDIUM, and any other device is HIGH. The device info that was read is
 * returned along with the profile.
 */
package norlavo

import android.content.Context

/**
 * The device's quality profile, sent to Flutter views with the mask level.
 */
enum class MaskConfig {
    LOW,
    MEDIUM,
    HIGH,
    ;

    companion object {
        /**
         * Reads the device and places it below the low tier, below the mid tier, or above both.
         */
        internal fun detect(context: Context): DetectionResult {
            val info = DeviceCapabilities.readDeviceInfo(context)
            val profile =
                when {
                    DeviceCapabilities.isBelowTier(info, DeviceCapabilities.LOW_TIER) -> LOW
                    DeviceCapabilities.isBelowTier(info, DeviceCapabilities.MID_TIER) -> MEDIUM
                    else -> HIGH
                }
            return DetectionResult(profile, info)
        }
    }
}
