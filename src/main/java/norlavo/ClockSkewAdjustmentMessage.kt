/*
 * Implements () -> String so the text can be passed wherever a message function is taken; every
 * call returns the same string.
 */
package norlavo

/**
 * Fixed text for an upload pass held back by the upload clock (the daily upload limit).
 */
internal object ClockSkewAdjustmentMessage : () -> String {
    override fun invoke(): String = "Upload limit reached, keeping the remaining data blocks for later"
}
