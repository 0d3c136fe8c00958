package app.core

/** Checks on values stored through ValueCrypto. */
object Crypto {
    @JvmStatic
    fun isEncrypted(value: String): Boolean = ValueCrypto.isEncrypted(value)
}
