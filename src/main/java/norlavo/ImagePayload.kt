/*
 * Holds an image's hash together with its data string, both read-only.
 */
package norlavo

internal class ImagePayload(val hash: String, val data: String)
