package norlavo

/**
 * Detected profile together with the hardware info of the device.
 */
data class DetectionResult(val profile: MaskConfig, val hardwareInfo: HardwareInfo)
