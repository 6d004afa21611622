/*
 * Gson type token for deserializing JSON into a LearnInfo.
 */
package cn.dranerex.school.mvp.controller.activity

import cn.dranerex.school.communication.response.LearnInfo

import com.google.gson.reflect.TypeToken

class MyPaySelectActivityLearnInfoType: TypeToken<LearnInfo>()
