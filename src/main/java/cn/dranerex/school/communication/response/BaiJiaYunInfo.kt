/*
 * Carries baseUrl, partnerId and partnerKey values on a BaseBody.
 */
package cn.dranerex.school.communication.response

import cn.dranerex.school.base.entity.BaseBody

import com.google.gson.annotations.SerializedName

data class BaiJiaYunInfo (
    @SerializedName("baseUrl")
    val baseUrl: String,
    @SerializedName("partnerId")
    val partnerId: String,
    @SerializedName("partnerKey")
    val partnerKey: String
) : BaseBody()
