package cn.dranerex.school.adapter

import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ExchangeRecordResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder

class ExchangeRecordAdapter : BaseAdapter<ExchangeRecordResp>(R.layout.item_exchange_fragment) {
    override fun convert(helper: BaseViewHolder, item: ExchangeRecordResp?) {
        helper.setText(R.id.tv_exchange_name, item?.userName)
        helper.setText(R.id.tv_exchange_time, item?.exchangeTime)
        helper.setText(R.id.tv_exchange_count, "${item?.exchangeCount}件")
        // Protocol-relative avatar links need a scheme, relative paths need the static host
        if (item?.headImg?.contains("360buyimg.com") == true) {
            val headImgTemp = "https:" + item?.headImg
            GlideUtil.intoCircleView(
                helper.getView(R.id.iv_exchange_head_img) as ImageView,
                headImgTemp
            )
        } else if (item?.headImg?.startsWith("http") == true) {
            GlideUtil.intoCircleView(
                helper.getView(R.id.iv_exchange_head_img) as ImageView,
                item?.headImg
            )
        } else {
            GlideUtil.intoCircleView(
                helper.getView(R.id.iv_exchange_head_img) as ImageView,
                "https://static.school.example/${item?.headImg}"
            )
        }

        // Masks the middle digits of the phone number
        try {
            // "13812345678" shows as "138****5678". A number shorter than 7 characters makes
            // substring throw, and the catch clears the text so a recycled row shows nothing stale.
            helper.setText(
                R.id.tv_exchange_phone,
                "${item?.mobile?.substring(0, 3)}****${item?.mobile?.let { it.substring(7, it.length) }}"
            )
        } catch (e: Exception) {
            helper.setText(R.id.tv_exchange_phone, "")
        }

    }
}
