/*
 * Thrown with the message "Root node is null" when a root node is absent.
 */
package norlavo

internal class RootNodeMissingException : Exception("Root node is null")
