package com.galvebex.baselibrary.utils

import android.util.Base64

object EncodeUtils {
    private val BASE64_TEXT = Regex("^[A-Za-z0-9+/\\s]+=*\\s*$")

    /** Base64 decoding; an empty array for null or malformed input. */
    @JvmStatic
    fun base64Decode(input: String?): ByteArray {
        if (input.isNullOrEmpty()) return ByteArray(0)
        return try {
            Base64.decode(input, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            ByteArray(0)
        }
    }

    /**
     * The text that was stored Base64-encoded (UTF-8); text that is not valid Base64 of UTF-8 is
     * returned as it is.
     */
    @JvmStatic
    fun decodeToString(input: String?): String {
        if (input.isNullOrEmpty()) return ""
        if (!BASE64_TEXT.matches(input)) return input
        val bytes = try {
            Base64.decode(input, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return input
        }
        val decoder = Charsets.UTF_8.newDecoder()
        return try {
            decoder.decode(java.nio.ByteBuffer.wrap(bytes)).toString()
        } catch (e: java.nio.charset.CharacterCodingException) {
            input
        }
    }
}
