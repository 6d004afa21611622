/*
 * Fills one goods row: an image URL built from the shape of annexUrl, the name, the price shown
 * two ways, the stock count, the sale window and a status badge. A footer tip appears only on the
 * last row, and only when that item's mode equals MODE_LAST. emptyConvert fills the layout shown
 * when the list has no items.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.GoodsInfoResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils

class GoodsAdapter : BaseAdapter<GoodsInfoResp>(R.layout.item_goods_fragment) {
    override fun convert(helper: BaseViewHolder, item: GoodsInfoResp) {
        if (item.annexUrl.contains("360buyimg.com")){ //京东图片，补上https前缀
            GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_goods), "https:" + item.annexUrl)
        } else {
            // Absolute http or https URLs are used as they are and loaded with a circle crop. Any
            // other value is treated as a relative path and gets the static host prefixed.
            if (item.annexUrl.startsWith("http")){
                GlideUtil.intoCircleView(helper.getView<ImageView>(R.id.iv_goods), item.annexUrl)
            } else {
                GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_goods),"https://static.school-app.example/" + item.annexUrl)
            }
        }
        helper.setText(R.id.tv_goods_name, item.salesName)
        helper.setText(R.id.tv_goods_money_ai,
            SpannableStringUtils.Builder()
                .append(item.salesPrice.toString()).setFontSize(15, true)
                .setForegroundColor(Color.parseColor("#EF5A57"))
                .append("爱币").setFontSize(11, true)
                .create())
        // salesPrice is turned into an integer and split by 100 into a large whole part and a
        // small two-digit part. For example, 1999 gives "¥19." and "99", and 5 gives "¥0." and
        // "05", padded by %02d. If the conversion throws, this text is not set.
        try {
            helper.setText(R.id.tv_goods_money,
                SpannableStringUtils.Builder()
                    .append("¥" + item.salesPrice.toInt() / 100 + ".").setFontSize(15, true)
                    .setForegroundColor(Color.parseColor("#EF5A57"))
                    .append("%02d".format(item.salesPrice.toInt() % 100)).setFontSize(11, true)
                    .append(" / ").setFontSize(15, true)
                    .setForegroundColor(Color.parseColor("#EF5A57"))
                    .create())
        }catch (e:Exception){
            // 价格不是整数时不显示
        }

        helper.setText(R.id.tv_goods_remain, "剩余${item.goodsCount}件")
        // The start and end times are joined with a newline, so they show as two lines in one
        // view.
        helper.setText(R.id.tv_sale_time,
            "${item.startTime}\n${item.endTime}")

        // Any other status clears the image.
        when (item.salesStatus) {
            "1" -> GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_sale_status), R.mipmap.icon_goods_end)
            "2" -> GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_sale_status), R.mipmap.icon_goods_ready_end)
            "3" -> GlideUtil.intoView(helper.getView<ImageView>(R.id.iv_sale_status), R.mipmap.img_shangxin)
            else -> helper.getView<ImageView>(R.id.iv_sale_status).setImageDrawable(null)
        }

        // Clicks on ll_click go to the adapter's child-click listener rather than the row's item
        // click.
        helper.addOnClickListener(R.id.ll_click)

        // 最后一个条目显示提示
        if (item.mode == MODE_LAST &&
                helper.adapterPosition == itemCount - 1) {
            helper.getView<TextView>(R.id.tv_tip_disclaimer)?.visibility = View.VISIBLE
        } else {
            // Every non-matching row hides the tip, so a recycled view that was once the last row
            // does not keep it visible.
            helper.getView<TextView>(R.id.tv_tip_disclaimer)?.visibility = View.GONE
        }
    }

    /**
     * Empty state: an image and a tip text set on the empty layout.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_empty, R.mipmap.img_dingdan)
            .setText(R.id.tv_empty_tips, "暂无商品~")
    }

    companion object {
        /**
         * Compared with item.mode in convert to decide whether the last row shows the footer tip.
         */
        const val MODE_LAST = 1
    }
}
