/*
 * Pairs an image payload with its String id, and neither can change after construction.
 */
package norlavo

internal class ImageAsset {
    val image: ImagePayload
    val id: String

    constructor(image: ImagePayload, id: String) {
        this.image = image
        this.id = id
    }
}
