/*
 * Holds a contact's user name and mobile number, both mutable.
 */
package cn.dranerex.school.communication.response

data class PhoneLinkMan(
    var userName: String,
    var mobile: String
)
