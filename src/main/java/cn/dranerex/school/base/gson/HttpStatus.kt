/*
 * Gson target for a response's code and msg; any nonzero code counts as invalid.
 */
package cn.dranerex.school.base.gson

import com.google.gson.annotations.SerializedName

class HttpStatus {
    @SerializedName("code")
    val code: Int = 0

    @SerializedName("msg")
    val msg: String? = null

    val isCodeInvalid: Boolean
        get() = code != 0
}
