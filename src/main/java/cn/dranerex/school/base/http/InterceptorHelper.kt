/*
 * Contract for supplying a configured OkHttpClient through getClient.
 */
package cn.dranerex.school.base.http

import okhttp3.OkHttpClient

interface InterceptorHelper {
    fun getClient(): OkHttpClient
}
