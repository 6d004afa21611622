@file:JvmName("ApiErrors")

package cn.dranerex.school.base

import cn.dranerex.school.base.gson.ApiException

/** The server's code carried by [e], for the Java [ObserverImp] (ApiException.code() is internal). */
fun apiCode(e: ApiException): Int = e.code()
