/*
 * Gson TypeToken that captures the nullable LearnInfo type for generic deserialization.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.communication.response.LearnInfo

import com.google.gson.reflect.TypeToken

class HomeStudyItemConfigViewResultType : TypeToken<LearnInfo?>() {

}
