/*
 * Binds one row per payment instalment of a class order. convert first styles the row from status
 * 0, 1 or 2. It then fills the title, payment window, order number and two amounts, sets the
 * selection marker, and registers the selection area and the receipt link as child-click targets.
 * Steps after the status branch can override it, as the zero-amount check does for the receipt
 * link. The empty state shows an order image and a placeholder text.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.OrderPeriodResp
import cn.dranerex.school.utils.NumToChineseUtils
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class MyClassOrderPayAdapter(
) : BaseAdapter<OrderPeriodResp>(R.layout.item_class_order_pay) {


    override fun convert(helper: BaseViewHolder, item: OrderPeriodResp) {
        // Any exception here only prints a trace and leaves the row partly bound.
        try {
            // Marks the holder as not recyclable, so RecyclerView keeps it for this position and
            // state set here does not carry over to another item.
            helper.setIsRecyclable(false)
            //订单段状态（0未开始，1进行中，2已完成）
            when (item.status) {
                // Not started: the selection area is disabled, all text is grey, and the success
                // icon and receipt flags are false.
                0 -> {
                    helper.setEnabled(R.id.cl_isSelect, false)
                    helper.setGone(R.id.iv_success, false)
                    helper.setText(2131299423, "未开始")
                    helper.setTextColor(R.id.tv_order_title, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_tint, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_pay, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_tint2, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_amount_all, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_tint3, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_amount, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_num, Color.parseColor("#BCBCBC"))
                    helper.setGone(R.id.check_shouju, false)
                }
                // In progress: the only branch that enables selection; the outstanding amount is
                // red, and the payment window and order number are dark.
                1 -> {
                    helper.setTextColor(R.id.tv_order_title, Color.parseColor("#646464"))
                    helper.setTextColor(R.id.tv_time_tint, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_pay, Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tv_order_amount_all, Color.parseColor("#333333"))
                    helper.setTextColor(R.id.tv_time_tint2, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_tint3, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_amount, Color.parseColor("#FE594F"))
                    helper.setTextColor(R.id.tv_order_num, Color.parseColor("#333333"))
                    helper.setEnabled(R.id.cl_isSelect, true)
                    helper.setGone(R.id.iv_success, false)
                    helper.setText(2131299423, "")
                    helper.setGone(R.id.check_shouju, false)
                }
                // Completed: all text is grey and the row is not selectable, with the success icon
                // and receipt flags true; a status outside 0 to 2 leaves all of these views as
                // they were.
                2 -> {
                    helper.setTextColor(R.id.tv_order_amount_all, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_title, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_tint, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_pay, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_time_tint2, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_tint3, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_amount, Color.parseColor("#BCBCBC"))
                    helper.setTextColor(R.id.tv_order_num, Color.parseColor("#BCBCBC"))
                    helper.setText(2131299423, "")
                    helper.setEnabled(R.id.cl_isSelect, false)
                    helper.setGone(R.id.iv_success, true)
                    helper.setGone(R.id.check_shouju, true)

                }
            }


            item.apply {
                // paymentQueue is text; e.g. "3" becomes formatInteger(3) inside 第…次缴费. If it is
                // null, empty or not a number, the title keeps its previous text.
                val queue = item.paymentQueue?.toIntOrNull()
                if (queue != null) {
                    helper.setText(
                        R.id.tv_order_title,
                        "第${NumToChineseUtils.formatInteger(queue)}次缴费"
                    )
                }
                // Both ends use the yyyy/MM/dd pattern in the CHINA locale and are joined by a
                // single dash with no spaces.
                helper.setText(
                    R.id.tv_time_pay,
                    TimeUtils.millis2String(
                        paymentStartTime,
                        SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    )
                            + "-" + TimeUtils.millis2String(
                        paymentEndTime,
                        SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                    )
                )
                // Amounts are divided by 100 and shown with exactly two decimals, so 12345 becomes
                // 123.45 and 5 becomes 0.05; the currency sign is set at size 11 and the number at
                // size 15.
                val decimalFormat = DecimalFormat("#0.00")
                helper.setText(R.id.tv_order_num, orderNum)
                helper.setText(
                    R.id.tv_order_amount_all, SpannableStringUtils.Builder()
                        .append("¥").setFontSize(11, true)
                        .append("${decimalFormat.format(paymentAmount.toFloat() / 100)}")
                        .setFontSize(15, true).create()
                )
                // Same format for beAmountPaid, the amount the status branch colours red for
                // in-progress rows.
                helper.setText(
                    R.id.tv_order_amount, SpannableStringUtils.Builder()
                        .append("¥").setFontSize(11, true)
                        .append("${decimalFormat.format(beAmountPaid.toFloat() / 100)}")
                        .setFontSize(15, true).create()
                )

                // The selection marker mirrors isSelect on every bind; taps on cl_isSelect are
                // reported as child clicks, and only status 1 leaves that view enabled.
                val cckSelect = helper.getView<View>(R.id.cck_select)
                cckSelect?.isSelected = isSelect
                helper.addOnClickListener(R.id.cl_isSelect)

                var spannableString = SpannableString("查看收据")
                val what = UnderlineSpan()
                spannableString.setSpan(what, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.check_shouju, spannableString)
                helper.addOnClickListener(R.id.check_shouju)
                // This check runs after the status branch, so a zero amount sets the receipt flag
                // false even for a completed row where status 2 had set it true.
                if (paymentAmount.toFloat() == 0.toFloat()) {
                    helper.setGone(R.id.check_shouju, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty state: an order image plus placeholder text.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.getView<ImageView>(R.id.image)?.setImageResource(R.mipmap.img_dingdan)
        helper.setText(R.id.info, "暂无数据")
    }
}
