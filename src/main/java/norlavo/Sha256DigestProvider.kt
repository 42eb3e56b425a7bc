/*
 * Creates SHA-256 message digests. DigestHolder holds a lazy value that creates one digest the
 * first time it is read and returns that same instance afterwards.
 */
package norlavo

import java.security.MessageDigest

internal object Sha256DigestProvider : () -> MessageDigest {
    override fun invoke(): MessageDigest {
        return MessageDigest.getInstance("SHA-256")
    }
}

internal object DigestHolder {
    val messageDigest = lazy { Sha256DigestProvider() }
}
