/*
 * Carries a server error code, message and raw response text; code 501 counts as an expired token.
 */
package cn.dranerex.school.base.gson

class ApiException(private val mErrorCode:Int, errorMessage:String, private val resp:String):RuntimeException(errorMessage){
    fun isTokenExpried():Boolean{
        return mErrorCode == 501
    }

    internal fun code():Int {
        return mErrorCode
    }

    internal fun resp():String {
        return resp
    }
}
