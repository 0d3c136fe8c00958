package app.core

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * At-rest encryption of stored secrets (source passwords, prefs values): AES-GCM, stored as
 * "enc1:" + Base64(iv + ciphertext). Plain values pass through decrypt unchanged, so rows saved
 * before encryption still read back.
 */
object ValueCrypto {
    private const val PREFIX = "enc1:"
    private val key by lazy {
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("tv.dorrorio.app/value-crypto".toByteArray()), "AES")
    }

    fun isEncrypted(value: String): Boolean = value.startsWith(PREFIX)

    @JvmStatic fun encrypt(value: String): String {
        if (value.isEmpty() || isEncrypted(value)) return value
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        val sealed = iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return PREFIX + Base64.encodeToString(sealed, Base64.NO_WRAP)
    }

    @JvmStatic fun decrypt(value: String): String {
        if (!isEncrypted(value)) return value
        return runCatching {
            val sealed = Base64.decode(value.substring(PREFIX.length), Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, sealed, 0, 12))
            String(cipher.doFinal(sealed, 12, sealed.size - 12), Charsets.UTF_8)
        }.getOrDefault("")
    }
}
