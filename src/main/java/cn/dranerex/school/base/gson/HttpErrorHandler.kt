package cn.dranerex.school.base.gson

/**
 * Single hook, tokenExpired, for implementers to react to an expired token.
 */
interface HttpErrorHandler{
    fun tokenExpired()
}
