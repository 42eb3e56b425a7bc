/*
 * Hashes a session id to a fraction in [0, 1) and samples the session when that fraction is below
 * sampleRate, so a rate of 0 samples nothing and 1 samples everything. The rate is volatile, so a
 * change applies to the next check on any thread.
 */
package norlavo

/**
 * Decides from the session id alone whether a session is in the sample, so every check of one
 * session gives the same answer.
 */
internal class Sampler(
    @Volatile var sampleRate: Double,
) {
    fun shouldSample(sessionId: Long): Boolean {
        // Mixes the id's bits (SplitMix64), so that close ids are spread over [0, 1).
        var hash = sessionId + -0x61c8864680b583ebL
        hash = (hash xor (hash ushr 30)) * -0x40a7b892e31b1a47L
        hash = (hash xor (hash ushr 27)) * -0x6b2fb644ecceee15L
        hash = hash xor (hash ushr 31)
        // The top 53 bits divided by 2^53 give a double in [0, 1) in which every value is exactly
        // representable.
        return (hash ushr 11) / (1L shl 53).toDouble() < sampleRate
    }
}
