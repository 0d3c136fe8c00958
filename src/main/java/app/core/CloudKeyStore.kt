/*
 * Keeps one 32-byte data key per user and uses it to AES-GCM encrypt strings into "enc2:"-prefixed
 * Base64 values. A password-derived key (PBKDF2) wraps the data key, and the result is stored in a
 * Firestore keyring document with its salt, algorithm, iteration count and version. The local copy
 * lives in shared preferences, encrypted by ValueCrypto, next to its version, and is also held in
 * a one-entry memory cache. encrypt and decrypt return null until unlockKey or createAndStoreKey
 * has saved a key. isVersionChanged and rotateKey compare or bump the keyring's "ver" field.
 */
package app.core

import android.content.Context
import android.os.Build
import android.util.Base64
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class CloudKeyStore(context: Context) {

    private val prefs = context.applicationContext
        .getSharedPreferences("cloud_crypto", Context.MODE_PRIVATE)
    private val firestore by lazy { FirebaseFirestore.getInstance() }
    @Volatile private var cachedKey: Pair<String, ByteArray>? = null

    private fun keyringRef(uid: String) =
        firestore.collection("users").document(uid).collection("settings").document("keyring")

    /** Creates and escrows a fresh random key for `uid`, persisting it locally. */
    suspend fun createAndStoreKey(uid: String, password: String, version: Long = 1L): UnlockResult {
        val dek = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // The chosen name is written to the keyring as "alg", so unlockKey later derives with the
        // same algorithm.
        val algorithm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "PBKDF2WithHmacSHA256" else "PBKDF2WithHmacSHA1"
        val iterations = 120_000
        val kek = deriveKey(iterations, password, algorithm, salt)
        val wrapped = encrypt(dek, kek)
        // A merge keeps any other fields in the keyring document. The local save below runs only
        // after this write succeeds, so a failed write throws and keeps the old local key.
        keyringRef(uid).set(
            mapOf(
                "v" to 1,
                "ver" to version,
                "alg" to algorithm,
                "iter" to iterations,
                "salt" to Base64.encodeToString(salt, Base64.NO_WRAP),
                "wrapped" to Base64.encodeToString(wrapped, Base64.NO_WRAP)
            ),
            SetOptions.merge()
        ).await()
        saveKey(uid, dek, version)
        return UnlockResult.Ok
    }

    /** Encrypts [plaintext] for `uid` with its data key, or null when no key is held. */
    fun encrypt(uid: String, plaintext: String): String? {
        val dek = loadKey(uid) ?: return null
        val wrapped = encrypt(plaintext.toByteArray(Charsets.UTF_8), dek)
        return PREFIX + Base64.encodeToString(wrapped, Base64.NO_WRAP)
    }

    /** Decrypts a `enc2:` value for `uid`, or null when it can't be opened. */
    fun decrypt(uid: String, value: String): String? {
        // Values without the prefix give null; they are never returned as they are.
        if (!value.startsWith(PREFIX)) return null
        val dek = loadKey(uid) ?: return null
        return runCatching {
            val blob = Base64.decode(value.removePrefix(PREFIX), Base64.NO_WRAP)
            String(decrypt(blob, dek), Charsets.UTF_8)
        }.getOrNull()
    }

    fun clearKeys(uid: String?) {
        cachedKey = null
        val editor = prefs.edit()
        // A null uid wipes every entry in this preferences file, not just one user's key.
        if (uid != null) editor.remove("dek_$uid").remove("ver_$uid") else editor.clear()
        editor.apply()
    }

    suspend fun isVersionChanged(uid: String): Boolean {
        val local = try {
            keyringRef(uid).get().await()
        } catch (e: Exception) {
            return false // A failed fetch counts as unchanged.
        }

        try {
            // A keyring without "ver" counts as unchanged and keeps the local key.
            val lc = local.getLong("ver") ?: return false
            // A missing local version reads as 0. For example, remote 1 against local 0 clears the
            // key and returns true.
            val currentVer = prefs.getLong("ver_$uid", 0L)
            if (lc != currentVer) {
                clearKeys(uid)
                return true
            }
        } catch (e: Exception) {
            // A malformed keyring counts as unchanged.
        }
        return false
    }

    suspend fun rotateKey(uid: String, password: String): UnlockResult =
        try {
            val snapshot = keyringRef(uid).get().await()
            // If the keyring is at version 3, the new key is saved as 4; if "ver" is missing, it
            // is saved as 1. Values encrypted under the replaced key then give null from decrypt.
            val version = (snapshot.getLong("ver") ?: 0L) + 1L
            createAndStoreKey(uid, password, version)
        } catch (e: Exception) {
            UnlockResult.Failed(e.localizedMessage ?: "Couldn't reach the sync service")
        }

    suspend fun unlockKey(uid: String, password: String): UnlockResult {
        try {
            val snapshot = keyringRef(uid).get().await()

            if (snapshot.exists()) {
                val saltB64 = (snapshot.getString("salt") ?: "")
                val salt = Base64.decode(saltB64, Base64.NO_WRAP)
                val wrappedB64 = (snapshot.getString("wrapped") ?: "")
                val wrapped = Base64.decode(wrappedB64, Base64.NO_WRAP)
                // Missing fields fall back to the same iteration count and algorithm that
                // createAndStoreKey uses on API 26 and above.
                val iterations = (snapshot.getLong("iter")?.toInt() ?: 120_000)
                val algorithm = snapshot.getString("alg") ?: "PBKDF2WithHmacSHA256"

                val kek = deriveKey(iterations, password, algorithm, salt)
                // Under a wrong derived key the GCM tag check throws. Any such failure, including
                // a damaged blob, is reported as a wrong password.
                val dek = runCatching { decrypt(wrapped, kek) }.getOrNull() ?: return UnlockResult.WrongPassword

                val keyVer = snapshot.getLong("ver") ?: 1L
                saveKey(uid, dek, keyVer)
                return UnlockResult.Ok
            }

            // No keyring yet: create and escrow a fresh data key.
            return createAndStoreKey(uid, password, 1L)
        } catch (e: Exception) {
            AppLog.error(e, "cloud crypto unlock failed")
            return UnlockResult.Failed(e.localizedMessage ?: "Couldn't reach the sync service")
        }
    }

    fun loadKey(uid: String): ByteArray? {
        // The cached key is returned without decoding or checking its length again.
        cachedKey?.let { (cachedUid, key) ->
            if (cachedUid == uid) return key
        }

        val encryptedKeyBase64 = prefs.getString("dek_$uid", null) ?: return null

        val key = runCatching {
            Base64.decode(ValueCrypto.decrypt(encryptedKeyBase64), Base64.NO_WRAP)
        }.getOrNull() ?: return null

        // A decoded key of any other length is treated as absent and is not cached.
        if (key.size != 32) return null
        cachedKey = uid to key
        return key
    }

    /** No usable key here: none held, or the keyring moved to a new version on another device. */
    suspend fun isLocked(uid: String): Boolean = isVersionChanged(uid) || loadKey(uid) == null

    /** AES-GCM with a fresh 12-byte IV; the result is IV + ciphertext. */
    private fun encrypt(plain: ByteArray, key: ByteArray): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        // The result is 12 IV bytes, then the ciphertext, then a 16-byte tag. For example, 5
        // plaintext bytes give 33 bytes.
        return iv + cipher.doFinal(plain)
    }

    /** Opens what [encrypt] made; throws when the key is wrong or the data was changed. */
    private fun decrypt(blob: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first 12 bytes are the IV, and the rest is ciphertext plus tag.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, blob, 0, 12))
        return cipher.doFinal(blob, 12, blob.size - 12)
    }

    /** The 256-bit key-encryption key that [password] and [salt] give under [algorithm]. */
    private fun deriveKey(iterations: Int, password: String, algorithm: String, salt: ByteArray): ByteArray {
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, 256)
        try {
            return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).encoded
        } finally {
            // Runs even when derivation throws, so the password chars are cleared from the spec
            // either way.
            spec.clearPassword()
        }
    }

    private fun saveKey(uid: String, key: ByteArray, version: Long) {
        // The cache changes at once, but apply writes to disk asynchronously.
        cachedKey = uid to key
        prefs.edit()
            .putString("dek_$uid", ValueCrypto.encrypt(Base64.encodeToString(key, Base64.NO_WRAP)))
            .putLong("ver_$uid", version)
            .apply()
    }

    companion object {
        private const val PREFIX = "enc2:"
    }
}
