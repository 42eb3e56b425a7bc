/*
 * Exception with a fixed message stating that viewport resizes produce no rrweb events.
 */
package norlavo

internal class ViewportResizeException : Exception("Viewport resize events do not produce any rrweb events")
