/*
 * Covers the tuition screens of enrolment 91001 against Jobs.server. PayInfoDetailActivity lists
 * paid fees and opens an invoice page. MyPaySelectActivity totals the ticked fee groups less any
 * coupon and needs the terms box ticked. Confirming WeChat Pay then puts an order into the
 * server's payOrders list. Billing.markPaid on that order's prepayid leads to the payment details
 * and finishes the screen, while an order left unpaid keeps the screen open.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.Billing
import cn.dranerex.school.R
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.MyPaySelectActivity
import cn.dranerex.school.mvp.controller.activity.PayInfoDetailActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Tuition: the payment details (缴费明细) and their e-invoices; paying a fee, which stays unpaid until the
 * payment service says it is paid.
 */
@RunWith(RobolectricTestRunner::class)
class TuitionTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun thePaymentDetailsListWhatWasPaidAndOpenItsInvoice() {
        val screen = Jobs.fromStudyCard("13800000001", "缴费明细") as PayInfoDetailActivity
        assertEquals("缴费明细", screen.findViewById<TextView>(R.id.title_component).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.rv_show)
        Jobs.await { Jobs.rows(list).flatten().contains("Y1:第一学年学费") }
        // Row 0 shows the price 3600.0, the coupon of 200.0 and the amount paid: 3600 − 200 =
        // 3400.
        assertTrue(Jobs.rows(list)[0].containsAll(listOf("¥3600.0", "¥3400.0", "优惠券抵扣：-200.0")))
        // tv_chech_now on the first-year row opens its invoice.
        Jobs.clickRow(list, "Y1:第一学年学费", R.id.tv_chech_now)
        val invoice = Jobs.next(screen)
        assertEquals(H5TopIcActivity::class.java.name, invoice.component?.className)
        // The invoice page is BASE_H5_URL plus elecInvoice for sub-order SO20240901001, followed
        // by the login's auth.
        assertTrue(invoice.getStringExtra("url")!!.startsWith(Constant.BASE_H5_URL + "elecInvoice?subOrderNo=SO20240901001&auth="))
    }

    /** The payment screen of 91001 with the second-year fee ticked, the terms agreed and WeChat Pay confirmed. */
    private fun payTheSecondYear(): MyPaySelectActivity {
        Jobs.loginAs("13800000001")
        val screen = Jobs.start(MyPaySelectActivity::class.java, Intent().putExtra("key_data", Jobs.enrolment("91001")))
        val groups = screen.findViewById<RecyclerView>(R.id.rv_cash_show)
        Jobs.await { Jobs.rows(groups).flatten().contains("第2学期") }
        Jobs.clickRow(groups, "第2学期", R.id.iv_select_fee)
        // With only 第2学期 ticked, the total is its fee of 3600.
        assertEquals("¥3600.00", screen.findViewById<TextView>(R.id.tv_pay_num).text.toString())
        // The terms box must be ticked first. Without it, WeChat Pay only toasts, as
        // payingNeedsTheTermsAgreed shows.
        screen.findViewById<View>(R.id.iv_select_xieyi).performClick()
        screen.findViewById<View>(R.id.tv_wechat_pay).performClick()
        Jobs.dialog()!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
        return screen
    }

    /**
     * The newest order on the server, or null while none has been made.
     */
    private fun order(): JsonObject? = Jobs.server.list("payOrders").lastOrNull()?.asJsonObject

    @Test
    fun anOrderTheUserDoesNotPayStaysOpen() {
        val screen = payTheSecondYear()
        Jobs.await { Jobs.toast() == "支付未完成" }
        assertEquals(3600.0, order()!!.get("amount").asDouble, 0.001)
        // The order's first item is the second-year sub-order SO20240901002.
        assertEquals("SO20240901002", order()!!.getAsJsonArray("items")[0].asString)
        // No screen is started, and the payment screen stays open for another try.
        assertNull(Jobs.started(screen))
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun aPaidOrderLeadsToThePaymentDetails() {
        val screen = payTheSecondYear()
        // the user pays in WeChat: the order the server made is paid before the app hears back
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds until the server holds the order. If it never appears,
        // order()!! fails below.
        while (order() == null && System.currentTimeMillis() < end) Thread.sleep(10)
        // Marks that prepayid paid on the WeChat channel before the app hears back.
        Billing.markPaid(Billing.Channel.WECHAT, order()!!.get("prepayid").asString)
        val details = Jobs.next(screen)
        assertEquals(PayInfoDetailActivity::class.java.name, details.component?.className)
        // The details screen receives the same enrolment, 91001, in key_data.
        assertTrue(details.getStringExtra("key_data")!!.contains("\"learnId\":\"91001\""))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCouponStopsCountingOnceTheFeeItCoversIsUnticked() {
        Jobs.loginAs("13800000001")
        val screen = Jobs.start(MyPaySelectActivity::class.java, Intent().putExtra("key_data", Jobs.enrolment("91001")))
        val groups = screen.findViewById<RecyclerView>(R.id.rv_cash_show)
        Jobs.await { Jobs.rows(groups).flatten().containsAll(listOf("考前费用", "第2学期")) }
        // Both rows are found by their text, then ticked through iv_select_fee.
        Jobs.tap(Jobs.rowViews(groups).first { Jobs.text(it).contains("考前费用") }.findViewById(R.id.iv_select_fee))
        Jobs.tap(Jobs.rowViews(groups).first { Jobs.text(it).contains("第2学期") }.findViewById(R.id.iv_select_fee))
        // the tuition coupon (200, for Y1/Y2) on the second year's fee
        Jobs.tap(screen.findViewById(R.id.tv_coupon))
        val coupons = Jobs.dialog()!!.findViewById<RecyclerView>(R.id.rv_can_show)
        // The 学费抵用券 entry is chosen in the coupon sheet, and tv_finish then closes it.
        Jobs.tap(Jobs.rowViews(coupons).first { Jobs.text(it).contains("学费抵用券") }.findViewById(R.id.clContainer))
        Jobs.tap(Jobs.dialog()!!.findViewById(R.id.tv_finish))
        // Pre-exam fee 300 + second year 3600 − coupon 200 = 3700.
        assertEquals("¥3700.00", screen.findViewById<TextView>(R.id.tv_pay_num).text.toString())
        // the second year is unticked: only the pre-exam fee is left, which the coupon does not cover
        Jobs.tap(Jobs.rowViews(groups).first { Jobs.text(it).contains("第2学期") }.findViewById(R.id.iv_select_fee))
        // Only the 300 pre-exam fee is left, and the coupon no longer reduces it.
        assertEquals("¥300.00", screen.findViewById<TextView>(R.id.tv_pay_num).text.toString())
        screen.findViewById<View>(R.id.iv_select_xieyi).performClick()
        screen.findViewById<View>(R.id.tv_wechat_pay).performClick()
        Jobs.dialog()!!.findViewById<View>(R.id.btn_dialog_confirm).performClick()
        Jobs.await { order() != null }
        // The order holds 300, and its first item is the pre-exam sub-order SO20240901003.
        assertEquals(300.0, order()!!.get("amount").asDouble, 0.001)
        assertEquals("SO20240901003", order()!!.getAsJsonArray("items")[0].asString)
    }

    @Test
    fun payingNeedsTheTermsAgreed() {
        Jobs.loginAs("13800000001")
        val screen = Jobs.start(MyPaySelectActivity::class.java, Intent().putExtra("key_data", Jobs.enrolment("91001")))
        val groups = screen.findViewById<RecyclerView>(R.id.rv_cash_show)
        Jobs.await { Jobs.rows(groups).flatten().contains("第2学期") }
        Jobs.clickRow(groups, "第2学期", R.id.iv_select_fee)
        // The terms box is left unticked here.
        screen.findViewById<View>(R.id.tv_wechat_pay).performClick()
        assertEquals("请先勾选协议", Jobs.toast())
        // No order reaches the server.
        assertNull(order())
    }
}
