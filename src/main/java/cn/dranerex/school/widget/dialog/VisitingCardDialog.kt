/*
 * Shows an employee's visiting card as a bottom sheet, filling in name, phone, motto and a QR
 * image from the VisitCardInfo. The backGround value then chooses one of four styles, each setting
 * the card background, the icons for phone and motto, and one text colour for all four text views.
 * The whole view is filled and styled before it becomes the dialog's content.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.VisitCardInfo
import cn.dranerex.school.widget.GlideUtil

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.dialog_visit_card.view.*

class VisitingCardDialog(context: Context, theme: Int, model: VisitCardInfo) :
    BottomSheetDialog(context, theme) {
    init {
        val view = View.inflate(context, R.layout.dialog_visit_card, null)
        view.tv_title.text = model?.empName
        view.tv_phone.text = model?.mobile
        view.tv_desc.text = model?.motto
        // The QR value is always joined to the static host as a relative path. Full URLs get no
        // special handling here.
        GlideUtil.intoView(view.iv_code, "https://static.school.example/${model.wxQrCodeUrl}")

        // Only 0, 1 and 2 select their own style. Every other value, negatives included, gets the
        // grey style in else.
        when (model.backGround) {
            0 -> {
                view.tv_title.setTextColor(Color.parseColor("#765206"))
                view.ctl_layout.background = context.resources?.getDrawable(R.mipmap.nan_bg1)
                view.tv_phone?.drawableRes(R.mipmap.huangse_icon_dianhua)
                view.tv_phone?.setTextColor(Color.parseColor("#765206"))
                view.tv_desc?.setTextColor(Color.parseColor("#765206"))
                // tv_position is coloured in each style, but its text is not set anywhere in this
                // dialog.
                view.tv_position?.setTextColor(Color.parseColor("#765206"))
                view.tv_desc?.drawableRes(R.mipmap.huangse_icon_qianming)
            }
            1 -> {
                view.tv_title.setTextColor(Color.parseColor("#37346A"))
                view.ctl_layout.background = context.resources?.getDrawable(R.mipmap.nan_bg2)
                view.tv_phone?.drawableRes(R.mipmap.zise_icon_dianhua)
                view.tv_phone?.setTextColor(Color.parseColor("#37346A"))
                view.tv_desc?.setTextColor(Color.parseColor("#37346A"))
                view.tv_position?.setTextColor(Color.parseColor("#37346A"))
                view.tv_desc?.drawableRes(R.mipmap.zise_icon_dianhua)
            }
            2 -> {
                view.tv_title.setTextColor(Color.parseColor("#2D4F6E"))
                view.ctl_layout.background = context.resources?.getDrawable(R.mipmap.nv_bg1)
                view.tv_phone?.drawableRes(R.mipmap.lanse_icon_dianhua)
                view.tv_phone?.setTextColor(Color.parseColor("#2D4F6E"))
                view.tv_desc?.setTextColor(Color.parseColor("#2D4F6E"))
                view.tv_position?.setTextColor(Color.parseColor("#2D4F6E"))
                view.tv_desc?.drawableRes(R.mipmap.lanse_icon_qianming)
            }
            else ->{
                view.tv_title.setTextColor(Color.parseColor("#4E4D4D"))
                view.ctl_layout.background = context.resources?.getDrawable(R.mipmap.nv_bg2)
                view.tv_phone?.drawableRes(R.mipmap.huise2_icon_dianhua)
                view.tv_phone?.setTextColor(Color.parseColor("#4E4D4D"))
                view.tv_desc?.setTextColor(Color.parseColor("#4E4D4D"))
                view.tv_position?.setTextColor(Color.parseColor("#4E4D4D"))
                view.tv_desc?.drawableRes(R.mipmap.huise2_icon_biaoyu)
            }
        }
        // Set last, after the view is fully filled and styled.
        setContentView(view)
    }

}
