/*
 * Mutable holder of one flag; isRefresh can be reassigned after construction.
 */
package cn.dranerex.school.communication.response

data class ReFresh(var isRefresh:Boolean)
