package cn.dranerex.school.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * DES in CBC mode with PKCS5 padding, keyed by the caller's key and IV (their UTF-8 bytes; DES
 * uses the first 8 key bytes). The server takes the cipher text as Base64 on one line.
 */
class DESCoder(private val key: String, private val iv: String) {

    /** The Base64 cipher text of data, or null when the key or IV is unusable. */
    fun encrypto(data: String): String? = try {
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun cipher(mode: Int): Cipher {
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray(Charsets.UTF_8)))
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(mode, secretKey, IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
        return cipher
    }
}
