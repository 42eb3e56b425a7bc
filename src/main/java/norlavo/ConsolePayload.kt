package norlavo

import kj.c_2

data class ConsolePayload(
    @field:c_2("level") val level: String,
    @field:c_2("payload") val payload: List<String>
) {
    /**
     * Prints an "RR" prefix instead of this class's own name.
     */
    override fun toString(): String {
        return "RRConsolePayload(level=$level, payload=$payload)"
    }
}
