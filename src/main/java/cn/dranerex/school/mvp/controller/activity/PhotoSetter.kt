/*
 * Loads a picked photo file into one of nine image views on StudentDataActivity, picked by a
 * numeric type fixed at construction. Being a (File) -> Unit function, it can be passed wherever a
 * file callback is expected. Each call looks up the target view by id and hands the file's
 * absolute path to GlideUtil.intoView.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.widget.GlideUtil

import java.io.File

// Shows the chosen photo file in the image slot that matches the type
internal class PhotoSetter(private val type: Int, private val activity: StudentDataActivity) : (File) -> Unit {
    override fun invoke(response: File) {
        // Types 1 through 9 each map to one view. Any other type matches no branch, so the file is
        // ignored and nothing is shown.
        when(type){
            1->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_IDCard_zheng), response.absolutePath)
            2->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_IDCard_fan), response.absolutePath)
            3->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_highSchool), response.absolutePath)
            4->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_juniorCollege), response.absolutePath)
            5->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_academicReport), response.absolutePath)
            6->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_juZhuZheng), response.absolutePath)

            7->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_sheBaoKa), response.absolutePath)
            8->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_blueImg), response.absolutePath)
            9->GlideUtil.intoView(activity.findViewById<ImageView>(R.id.iv_imgInfo_worksummary), response.absolutePath)

        }

    }
}
