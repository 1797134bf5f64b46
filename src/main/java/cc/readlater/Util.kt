package cc.readlater

import java.math.BigInteger
import java.security.MessageDigest

// Returns the MD5 digest of the string as 32 hex digits
fun md5(input: String): String {
    val md = MessageDigest.getInstance("MD5")
    // Kotlin's toByteArray encodes as UTF-8 by default.
    val digest = md.digest(input.toByteArray())
    // Signum 1 keeps the value non-negative. The padding restores leading zeros that toString
    // drops.
    return BigInteger(1, digest).toString(16).padStart(32, '0')
}
