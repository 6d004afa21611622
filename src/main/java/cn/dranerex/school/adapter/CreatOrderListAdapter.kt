/*
 * Binds product offers into order-creation rows: an image loaded through GlideUtil, labelled
 * product details, the campus price and a struck-through original price, a loan tag, and an order
 * button reported as a child click.
 */
package cn.dranerex.school.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ProductInfoVO
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

class CreatOrderListAdapter() : BaseAdapter<ProductInfoVO>(R.layout.item_creat_order) {
    override fun convert(helper: BaseViewHolder, item: ProductInfoVO) {
        GlideUtil.intoImageView(mContext, helper.getView<ImageView>(R.id.iv_product), item.productDescImg)

        helper.setText(R.id.tv_creat_order_title, item.productName)
        helper.setText(R.id.tv_product_type_name, "产品类型：${item.productTypeName}")
        helper.setText(R.id.tv_exam_type_name, "考试类型：${item.testTypeName}")
        helper.setText(R.id.tv_training_name, "培养层次：${item.trainingLv}")
        helper.setText(R.id.tv_class_name, "班        型：${item.className}")
        helper.setText(R.id.tv_school_name, "报读学校：${item.schoolName}")
        helper.setText(R.id.tv_major_name, "报读专业：${item.majorsName}")
        // Prices are held in the smallest currency unit and divided by 100 as whole numbers, so
        // 12999 shows as 129 and the remainder is dropped.
        helper.setText(R.id.tv_creat_order_price, "¥${item.campusSellPrice / 100L}")
        helper.setText(R.id.tv_creat_order_raw_price, "原价:¥${item.productPrice / 100}")

        helper.getView<TextView>(R.id.tv_creat_order_raw_price)?.apply {
            // Strike-through is or-ed into the existing paint flags, so the other flags are kept.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // Only the order-now button is registered for child clicks, not the whole row.
        helper.addOnClickListener(R.id.tv_creat_order_now)

        // The loan tag is shown when isSupportLoan is 0 and hidden for any other value.
        if (item.isSupportLoan == 0) {
            helper.setVisible(R.id.tvLoan, true)
        } else {
            helper.setVisible(R.id.tvLoan, false)
        }
    }
}
