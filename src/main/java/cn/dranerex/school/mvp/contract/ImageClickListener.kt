package cn.dranerex.school.mvp.contract

import cn.dranerex.school.communication.response.StudyPlaygroundPersonResp

/**
 * Tap on a person's picture in the floating study-square view: the person shown, the random
 * value the view picked for it and the position tapped.
 */
interface ImageClickListener {
    fun clickImage(data: StudyPlaygroundPersonResp?, random: Int, pos: Int)
}
