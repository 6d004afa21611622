/*
 * Shows a bottom sheet for buying one product, with its first image, its unit price in yuan and in
 * 爱币, its stock and a quantity stepper. The only quantity state is the text of tv_count, which
 * starts from the layout. The stepper buttons change that text within 1..goodsCount and call
 * setMoneyText, which reads it back to redraw both totals. Confirm passes the parsed count to the
 * listener, if one is set, and then closes the dialog.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.GoodsDetailResp
import cn.dranerex.school.widget.GlideUtil

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.ToastUtils

import kotlinx.android.synthetic.main.dialog_shopping_select.view.*

class ShoppingSelectDialog(context: Context, theme: Int,model: GoodsDetailResp?) :
    BottomSheetDialog(context, theme) {
    // Stays null until setDialogChooseCountListener is called. While it is null, confirm only
    // dismisses.
    private var listen: DialogChooseCountListener? = null

    init {
        val view = View.inflate(context, R.layout.dialog_shopping_select, null)
        setContentView(view)
        // Only the first attachment picks the image. A list with no items falls through to the
        // bundled placeholder.
        if (model?.annexInfos?.isNotEmpty()!! && model?.annexInfos?.size!! > 0 ){
            // URLs on this host get only "https:" put in front, so the stored value carries no
            // scheme of its own.
            if (model?.annexInfos?.get(0)?.annexUrl?.contains("360buyimg.com") == true) {
                GlideUtil.intoView(view.iv_goods, "https:${model?.annexInfos?.get(0)?.annexUrl}")
            }else if (model?.annexInfos?.get(0)?.annexUrl?.startsWith("http") == true) {
                GlideUtil.intoView(view.iv_goods, "${model?.annexInfos?.get(0)?.annexUrl}")
            }else{
                // Any other value is treated as a path under the app's static host.
                GlideUtil.intoView(view.iv_goods, "https://static.school.example/${model?.annexInfos?.get(0)?.annexUrl}")
            }
        }else{
            Glide.with(context).load(R.mipmap.img_placehold_rec).into(view.iv_goods)
        }
         // An exception thrown anywhere in this block skips everything after it, so later texts
         // and click listeners stay unset.
         try {
             // salesPrice is divided by 100 with integer division, and the remainder is appended
             // as two decimals. For example, 2505 shows "¥25.05".
             view.tv_goods_money.text = SpannableStringUtils.Builder()
                 .append("¥" + model?.salesPrice?.toInt()!! / 100 + ".")
                 .setFontSize(15, true)
                 .setForegroundColor(Color.parseColor("#EF5A57"))
                 .append("%02d".format(model?.salesPrice?.toInt()!! % 100)).setFontSize(11, true)
                 .append(" / ")
                 .setFontSize(15, true)
                 .setForegroundColor(Color.parseColor("#EF5A57")).create()
             // The coin figure is the raw salesPrice, not divided by 100, so 2505 shows "2505爱币".
             view.tv_goods_money_ai.text =
                 SpannableStringUtils.Builder().append("${model?.salesPrice?.toInt()}")
                     .setFontSize(15, true)
                     .setForegroundColor(Color.parseColor("#EF5A57"))
                     .append("爱币")
                     .setFontSize(11, true)
                     .create()
             view.tv_goods_remain.text = "剩余库存：${model?.goodsCount?.toInt()}件"
             // Each tap re-parses tv_count, so the displayed text is the count. It never goes
             // below 1.
             view.tv_count_reduce.setOnClickListener { v ->
                 if (view.tv_count.text.toString().toInt() > 1) {
                     view.tv_count.text =
                         "${view.tv_count.text.toString().toInt() - 1}"
                     setMoneyText(view, model)
                 } else {
                     ToastUtils.showShort("最少不能低于一件")
                 }
             }
             // goodsCount is the upper limit. With stock 3 and a count of 3, the tap only shows
             // the toast.
             view.tv_count_plus.setOnClickListener { v ->
                 if (view.tv_count.text.toString().toInt() < model?.goodsCount?.toInt()!!) {
                     view.tv_count.text =
                         "${view.tv_count.text.toString().toInt() + 1}"
                     setMoneyText(view, model)
                 } else {
                     ToastUtils.showShort("最多不能低于大于${model?.goodsCount?.toInt()}件")
                 }
             }
             // Reports the count as currently displayed, then closes the sheet.
             view.tv_confirm.setOnClickListener { v->
                 listen?.selectCount(view.tv_count.text.toString().toInt())
                 dismiss()
             }
         }catch (e:Exception){
         e.printStackTrace()
         }

    }

    // Multiplies the unit price by the current count, then splits the product into yuan and
    // two-digit cents the same way init does. For example, 2505 × 3 = 7515 gives "¥75.15" and
    // "7515爱币".
    private fun setMoneyText(dialogView: View, model: GoodsDetailResp?) {
        dialogView.tv_goods_money.text =
            SpannableStringUtils.Builder()
                .append("¥" + model?.salesPrice?.toInt()!! * dialogView.tv_count.text.toString()
                    .toInt() / 100 + ".")
                .setFontSize(15, true)
                .setForegroundColor(Color.parseColor("#EF5A57"))
                .append("%02d".format(model?.salesPrice?.toInt()!! * dialogView.tv_count.text.toString().toInt() % 100)).setFontSize(11, true)
                .append(" / ")
                .setFontSize(15, true)
                .setForegroundColor(Color.parseColor("#EF5A57")).create()
        dialogView.tv_goods_money_ai.text = SpannableStringUtils.Builder()
            .append("${model?.salesPrice?.toInt()!! * dialogView.tv_count.text.toString().toInt()}")
            .setFontSize(15, true)
            .setForegroundColor(Color.parseColor("#EF5A57"))
            .append("爱币")
            .setFontSize(11, true)
            .create()
    }

    // Must be called before the user taps confirm, or the chosen count is not delivered.
    fun setDialogChooseCountListener(listen:DialogChooseCountListener){
        this.listen = listen
    }

    // Receives the final quantity once, when confirm is tapped.
    interface DialogChooseCountListener {
         fun selectCount(count:Int)
    }

}
