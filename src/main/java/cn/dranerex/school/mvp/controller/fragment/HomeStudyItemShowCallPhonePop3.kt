/*
 * Singleton View click callback that shows a short toast saying in-app payment is unavailable and
 * to contact the teacher.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View

import com.galvebex.baselibrary.utils.ToastUtils

internal object HomeStudyItemShowCallPhonePop3 : (View) -> Unit {
    override fun invoke(it: View) {
        ToastUtils.showShort("App内暂时无法支付,请联系老师处理")
    }
}
