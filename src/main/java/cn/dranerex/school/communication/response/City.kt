/*
 * Pairs a city name with a Float percent value.
 */
package cn.dranerex.school.communication.response

data class City (
    val cityName: String,
    val percent : Float
)
