/*
 * Binds each order row (Gp). orderStatus picks the background image, the status label and its
 * color, and for some states whether setGone is called on the cancel-order view. Then the school
 * logo is loaded as a circle, the claim button text is set from claimStatus, the school, product,
 * customer name, phone and ID number are filled in, and five child views are registered as tap
 * targets. Any exception during binding is logged and the rest of the row is left as it was.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

class MyStudentListAdapter : BaseAdapter<Gp>(R.layout.item_my_student) {

    override fun convert(helper: BaseViewHolder, item: Gp) {
        try {
            // Status 2 (unpaid) and 3 (partly paid) use img_beijing_red. Status 4 (paid), 5
            // (cancelled), 6 (refunding) and any other value (refunded) use img_beijinglv with a
            // grey label.
            when {
                item.orderStatus==2  -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijing_red)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#FFAD0D"))
                    // Only statuses 2, 3 and 4 call setGone on the cancel view: 2 passes true,
                    // while 3 and 4 pass false.
                    helper.setGone(R.id.tv_cancel_order,true)
                    helper.setText(R.id.tv_item_bukninneng, "未支付")
                }
                item.orderStatus==3 -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijing_red)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#FE5A50"))
                    helper.setGone(R.id.tv_cancel_order,false)
                    helper.setText(R.id.tv_item_bukninneng, "部分支付")
                }
                item.orderStatus==4 -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijinglv)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#ABAFB3"))
                    helper.setGone(R.id.tv_cancel_order,false)
                    helper.setText(R.id.tv_item_bukninneng, "支付成功")
                }
                item.orderStatus==5 -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijinglv)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#ABAFB3"))
                    helper.setText(R.id.tv_item_bukninneng, "已取消")
                }
                item.orderStatus==6 -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijinglv)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#ABAFB3"))
                    helper.setText(R.id.tv_item_bukninneng, "退款中")
                }
                else -> {
                    GlideUtil.intoView(helper.getView<ImageView>(R.id.ll_beijing), R.mipmap.img_beijinglv)
                    helper.setTextColor(R.id.tv_item_bukninneng, Color.parseColor("#ABAFB3"))
                    helper.setText(R.id.tv_item_bukninneng, "已退款")
                }
            }

            // A null or empty schoolLogo is passed on as an empty string, with icon_aihua2 given
            // as the placeholder.
            if (!item.schoolLogo.isNullOrEmpty()) {
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView<ImageView>(R.id.iv_item_school_logo)!!, item.schoolLogo, R.mipmap.icon_aihua2)
            } else {
                GlideUtil.intoMorenCirleView(mContext!!, helper.getView<ImageView>(R.id.iv_item_school_logo)!!, "", R.mipmap.icon_aihua2)
            }
            // claimStatus 0 shows "claim" and any other value shows "view claim".
            if (item.claimStatus==0){
                helper.setText(R.id.tv_claim,"认领")
            }else{
                helper.setText(R.id.tv_claim,"查看认领")
            }
            helper.setText(R.id.tv_school_name, item.schoolName)
            helper.setText(R.id.tv_item_shouci, item.productName)
            helper.setText(R.id.tv_item_name, item.customerName)
            helper.setText(R.id.tv_item_shouji, item.phone)
            helper.setText(R.id.tv_item_zhuanye, item.productName)
            helper.setText(R.id.tv_item_shenfen, item.idCardNumber)



            // The host decides what each tap does; this only registers the views.
            helper.addOnClickListener(R.id.ll_list)
            helper.addOnClickListener(R.id.tv_cancel_order)
            helper.addOnClickListener(R.id.tv_check_order)
            helper.addOnClickListener(R.id.tv_claim)
            helper.addOnClickListener(R.id.tv_qrcode_he)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
