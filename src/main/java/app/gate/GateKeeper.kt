/*
 * Immutable pairing of a name with a Boolean value, with data-class equality and copy.
 */
package app.gate

data class GateKeeper(val name: String, val value: Boolean) {

}
