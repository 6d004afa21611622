/*
 * Shows each sign-up record as a card of label-value lines, a round school logo and an optional
 * complete-profile button. getText builds every line by colouring a fixed label grey and the value
 * in a colour the caller picks. convert wraps the whole bind in a try, so a bad field ends that
 * row's binding after the exception is logged.
 */
package cn.dranerex.school.adapter

import android.text.SpannableStringBuilder
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Result
import cn.dranerex.school.mvp.controller.activity.SignUpForDetailsActivity
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class SignUpForDetailsAdapter : BaseAdapter<Result>(R.layout.item_sign_up_for_details) {
    override fun convert(helper: BaseViewHolder, item: Result) {
        try {
            Debuger.print("==========$item============")
            helper.setText(R.id.tv_signUpForSchool, item.schoolName)
            helper.setText(
                R.id.tv_toTheDegree, getText(
                    "报读专业  ",
                    item.majorsName + "(" + item.productTypeName + ")",
                    R.color.black_333
                )
            )

            helper.setText(
                R.id.tv_typeDeTest,
                getText("考试类型  ", item.templateName, R.color.black_333)
            )
            helper.setText(
                R.id.tv_classType,
                getText("报读类型  ", item.className, R.color.black_333)
            )
            helper.setText(
                R.id.tv_school,
                getText("报读学校  ", item.schoolName, R.color.red_F87B7A)
            )
            // createTime must parse as epoch milliseconds; a non-numeric value throws from toLong,
            // and the catch leaves the date, logo and button state unbound.
            helper.setText(
                R.id.tv_signUpForTheTime, getText(
                    "报读时间  ", TimeUtils.millis2String(
                        item.createTime.toLong(),
                        SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                    ), R.color.black_333
                )
            )

            // schoolLogo is appended to a fixed base URL, so it is expected to be a relative path.
            GlideUtil.intoCircleView(
                helper.getView(R.id.iv_sign_school),
                "https://static.school.example/" + item.schoolLogo
            )
            // True is passed only when the mode is not TYPE_FROM_MINE and status is 0; for
            // example, any other mode with status 1 passes false.
            if (item.mode == SignUpForDetailsActivity.TYPE_FROM_MINE) {
                //从“我的”进来的不显示完善资料
                helper.setGone(R.id.tv_perfect_data, false)
            } else {
                if (item.status == 0) {
                    helper.setGone(R.id.tv_perfect_data, true)
                } else {
                    helper.setGone(R.id.tv_perfect_data, false)
                }
            }
            helper.addOnClickListener(R.id.tv_perfect_data)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The label part is always coloured black_999 and the value part color2, so callers choose
     * only the value colour.
     */
    fun getText(
        str1: String,
        str2: String,
        color2: Int
    ): SpannableStringBuilder {
        return SpannableStringUtils.Builder().append(str1)
            .setForegroundColor(mContext!!.resources.getColor(R.color.black_999))
            .append(str2).setForegroundColor(mContext!!.resources.getColor(color2))
            .create()
    }
}
