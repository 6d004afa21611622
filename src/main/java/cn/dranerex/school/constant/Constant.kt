package cn.dranerex.school.constant

import cn.dranerex.school.BuildConfig

object Constant {
    /** The API's base URL; the system property `school.api.url` points it elsewhere (tests, a stand-in server). */
    @JvmField
    val BASE_URL: String = System.getProperty("school.api.url") ?: BuildConfig.API_URL

    /** The base URL of the in-app web pages; overridden by the system property `school.h5.url`. */
    @JvmField
    val BASE_H5_URL: String = System.getProperty("school.h5.url") ?: BuildConfig.API_H5_URL

    /** The intent extra carrying a screen's main datum. */
    const val KEY_DATA = "key_data"
}
