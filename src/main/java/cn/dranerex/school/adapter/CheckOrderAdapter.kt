/*
 * Binds an order-confirmation row with fixed labels and empty text only; it reads no field of the
 * MyShareListResp item.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

class CheckOrderAdapter() : BaseAdapter<MyShareListResp>(R.layout.item_creat_order) {
    override fun convert(helper: BaseViewHolder, item: MyShareListResp) {
        GlideUtil.intoImageView(mContext, helper.getView(R.id.iv_order_img), "")
        helper.setText(R.id.tv_order_name, "")
        helper.setText(R.id.tv_class, "产品类型：")
        helper.setText(R.id.tv_book_class_name, "考试类型：")
        // The spaces inside this label line up 班型 with the four-character labels around it.
        helper.setText(R.id.tv_book_edition, "班        型：")
        helper.setText(R.id.tv_book_school_name, "报读学校：")
        helper.setText(R.id.tv_book_pfsn_name, "报读专业：")
        helper.setText(R.id.tv_order_class, "")
        helper.setText(R.id.tv_price, "")
        // The create-order button is the only view in the row registered for clicks.
        helper.addOnClickListener(R.id.tv_creat_order_now)
    }

}
