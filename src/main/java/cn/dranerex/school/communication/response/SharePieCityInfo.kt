/*
 * Pairs a city name with a Float percent, and both fields are mutable vars.
 */
package cn.dranerex.school.communication.response

data class SharePieCityInfo(
    var city: String,
    var percent: Float
)
