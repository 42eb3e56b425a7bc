/*
 * Plain holder pairing a hash string with a data string.
 */
package norlavo.capture

internal class WebpImage(val hash: String, val data: String)
