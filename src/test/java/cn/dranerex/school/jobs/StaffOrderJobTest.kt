/*
 * Drives the staff order flow. The order screen opens with a campus sheet, and a product's order
 * button leads to the confirm form; confirming creates an ERP order on the fake server and shows
 * the student list. Paying a period starts the pay screen with the order as JSON key_data and
 * creates a pay order on the server; once Billing marks it paid, the success screen starts. Server
 * amounts are whole hundredths of the shown yuan values, so 7500.0 is stored as 750000. The last
 * two tests check the filter dialog: a reset clears the school that majors depend on, and an empty
 * loan sheet clears its label.
 */
package cn.dranerex.school.jobs

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.Billing
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.jobs.Jobs.await
import cn.dranerex.school.mvp.controller.activity.ComfirmOrderActivity
import cn.dranerex.school.mvp.controller.activity.CreatOrderActivity
import cn.dranerex.school.mvp.controller.activity.MyClassOrderPayActivity
import cn.dranerex.school.mvp.controller.activity.MyStudentActivity
import cn.dranerex.school.mvp.controller.activity.PayOrderSuccessActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Staff: an enrolment order created from a campus's products, then its first period paid. */
@RunWith(RobolectricTestRunner::class)
class StaffOrderJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * Reads a TextView's current text by id from any screen.
     */
    private fun shown(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Staff open the order screen from the 我的 menu; it opens with the campus sheet, where 合肥校区 is picked. */
    private fun hefeiOrderScreen(): CreatOrderActivity {
        Jobs.login(Jobs.STAFF)
        val create = start<CreatOrderActivity>()
        var campuses: RecyclerView? = null
        // The campus sheet appears asynchronously, so the await keeps re-reading the latest dialog
        // until its list has rows; the assignment inside the lambda keeps that list for the tap
        // below.
        await { campuses = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById(R.id.rv); campuses != null && rowViews(campuses!!).isNotEmpty() }
        val sheet = Jobs.dialog()!!
        // The tap goes to the row's cly_content view, which takes the selection, rather than to
        // the row itself.
        tap(rowViews(campuses!!).first { text(it) == "合肥校区" }.findViewById(R.id.cly_content))
        tap(sheet.findViewById(R.id.tv_finish))
        return create
    }

    @Test
    fun theStaffCreatesAnOrderAndItsFirstPeriodIsPaid() {
        val create = hefeiOrderScreen()
        val products = create.findViewById<RecyclerView>(R.id.rv_show)
        await { rowViews(products).any { text(it).contains("行政管理（专科）") } }
        val product = rowViews(products).first { text(it).contains("行政管理（专科）") }
        // The product row shows the base price; the textbook fee is added on the form.
        assertTrue(text(product), text(product).contains("¥7200"))
        tap(product.findViewById(R.id.tv_creat_order_now))

        // the form: the required textbook fee is counted, the rule splits the total into two periods
        val confirm = Jobs.follow(Jobs.next()) as ComfirmOrderActivity
        val periods = confirm.findViewById<RecyclerView>(R.id.rv_show_fee_fen)
        await { rowViews(periods).size == 2 }
        // 7200 plus a textbook fee of 300 gives 7500, which the rule splits into two periods of
        // 3750.00 each.
        assertEquals(listOf("¥3750.00", "¥3750.00"), rowViews(periods).map { it.findViewById<TextView>(R.id.tv_pay_money).text.toString() })
        mapOf(R.id.et_name to "赵磊", R.id.et_phone to "13800000031", R.id.et_id_card to "340104199703033011",
            R.id.et_person_danger to "赵刚", R.id.et_phone_danger to "13800000032", R.id.et_email to "zl@example.com")
            .forEach { (id, value) -> confirm.findViewById<EditText>(id).setText(value) }
        tap(confirm.findViewById(R.id.tv_creat_order))
        // The confirmation quotes the full total, textbook fee included, before the order is
        // placed.
        assertEquals("订单金额7500.0元，是否下单？", Jobs.dialog()!!.findViewById<TextView>(R.id.tv_content).text.toString())
        tap(Jobs.dialog()!!.findViewById(R.id.tv_right))
        val students = (Jobs.follow(Jobs.next()) as MyStudentActivity)
        await { rowViews(students.findViewById(R.id.rv_show)).any { text(it).contains("赵磊") } }
        // A newly created order shows as unpaid in the student list.
        assertEquals("未支付", rowViews(students.findViewById(R.id.rv_show)).first { text(it).contains("赵磊") }
            .findViewById<TextView>(R.id.tv_item_bukninneng).text.toString())
        val order = Jobs.server.find("erpOrders", "customerName", "赵磊")!!
        // 7500.0 yuan times 100 gives 750000.
        assertEquals(750000L, order.get("actualPayAmount").asLong)

        // paying the first period (WeChat): the screen the caller opens with the order
        val pay = start<MyClassOrderPayActivity>("key_data" to JsonObject().apply {
            addProperty("orderNum", order.get("orderNum").asString); addProperty("productId", "301"); addProperty("productName", "行政管理（专科）")
        }.toString())
        val due = pay.findViewById<RecyclerView>(R.id.rv_show)
        await { rowViews(due).size == 2 }
        val first = rowViews(due)[0].findViewById<android.view.View>(R.id.cl_isSelect)
        // The first period must be enabled; selecting it puts its 3750.00 into the amount due.
        assertTrue("the first period is open to pay", first.isEnabled)
        tap(first)
        assertEquals("3750.00", shown(pay, R.id.tv_money_amount))
        tap(pay.findViewById(R.id.tv_pay_now))
        // The confirm button of the payment dialog is clicked directly with performClick.
        Jobs.dialog()!!.findViewById<TextView>(R.id.btn_dialog_confirm).performClick()
        // the student pays in WeChat before the app hears back
        val end = System.currentTimeMillis() + 10_000
        // The payment request reaches the fake server from another thread, so the loop polls
        // payOrders under the server's lock for up to ten seconds until an ERP payment appears.
        while (synchronized(Jobs.server) { Jobs.server.list("payOrders").none { it.asJsonObject.get("kind").asString == "erp" } } && System.currentTimeMillis() < end) Thread.sleep(10)
        val payment = Jobs.server.list("payOrders").last().asJsonObject
        assertEquals(3750.0, payment.get("amount").asDouble, 0.001)
        // Marking the payment's prepayid as paid on the WeChat channel makes the app receive a
        // success and start the success screen.
        Billing.markPaid(Billing.Channel.WECHAT, payment.get("prepayid").asString)
        assertEquals(PayOrderSuccessActivity::class.java.name, Jobs.next().component!!.className)
    }

    @Test
    fun aDiscountWithCentsIsTakenOffTheOrderInFull() {
        val create = hefeiOrderScreen()
        val products = create.findViewById<RecyclerView>(R.id.rv_show)
        await { rowViews(products).any { text(it).contains("会计学（本科）") } }
        tap(rowViews(products).first { text(it).contains("会计学（本科）") }.findViewById(R.id.tv_creat_order_now))

        // 9000 plus the 400 textbook fee, one period; the staff member takes 12.50 off
        val confirm = Jobs.follow(Jobs.next()) as ComfirmOrderActivity
        await { shown(confirm, R.id.tv_money) == "9400.0" }
        confirm.findViewById<EditText>(R.id.et_youhui).setText("12.5")
        // 9400.0 minus 12.5 gives 9387.5, so a discount with cents is subtracted exactly.
        await { shown(confirm, R.id.tv_money) == "9387.5" }
        mapOf(R.id.et_name to "钱芳", R.id.et_phone to "13800000033", R.id.et_id_card to "340104199804043022",
            R.id.et_person_danger to "钱军", R.id.et_phone_danger to "13800000034", R.id.et_email to "qf@example.com")
            .forEach { (id, value) -> confirm.findViewById<EditText>(id).setText(value) }
        tap(confirm.findViewById(R.id.tv_creat_order))
        tap(Jobs.dialog()!!.findViewById(R.id.tv_right))
        Jobs.await { Jobs.server.find("erpOrders", "customerName", "钱芳") != null }
        val order = Jobs.server.find("erpOrders", "customerName", "钱芳")!!
        assertEquals(1250L, order.get("otherReduceAmount").asLong)
        // Both values are in hundredths: 12.50 becomes 1250, and 9400.00 - 12.50 = 9387.50 becomes
        // 938750.
        assertEquals(938750L, order.get("actualPayAmount").asLong)
    }

    @Test
    fun aResetFilterAsksForTheSchoolBeforeItsMajors() {
        val create = hefeiOrderScreen()
        await { rowViews(create.findViewById(R.id.rv_show)).any { text(it).contains("行政管理（专科）") } }
        // the filter: a school picked, then everything reset
        tap(create.findViewById(R.id.tv_select))
        // The filter is the activity's own dialog field, read directly after the tap.
        val filter = create.dialog!!
        tap(filter.findViewById(R.id.tv_school_name)!!)
        val schools = Jobs.dialog()!!
        tap(rowViews(schools.findViewById(R.id.rv_school))[0].findViewById(R.id.cly_content))
        tap(schools.findViewById(R.id.tv_finish))
        // The picked school's name fills the filter label.
        assertTrue(filter.findViewById<TextView>(R.id.tv_school_name)!!.text.isNotEmpty())
        tap(filter.findViewById(R.id.tv_reset)!!)
        // the majors need a school again: no majors sheet opens
        tap(filter.findViewById(R.id.tv_subject_name)!!)
        assertEquals("请先选择报读学校", Jobs.toast())
        // The schools sheet is still the latest dialog, so no majors sheet was shown.
        assertTrue(Jobs.dialog() === schools)
    }

    @Test
    fun aLoanSheetClosedWithNothingMarkedEmptiesTheLoanLabel() {
        val create = hefeiOrderScreen()
        tap(create.findViewById(R.id.tv_select))
        val filter = create.dialog!!
        tap(filter.findViewById(R.id.tv_fen)!!)
        val loan = Jobs.dialog()!!
        tap(rowViews(loan.findViewById(R.id.rv_school)).first { text(it) == "是" }.findViewById(R.id.cly_content))
        tap(loan.findViewById(R.id.tv_finish))
        // Marking yes and finishing copies the mark into the filter's loan label.
        assertEquals("是", filter.findViewById<TextView>(R.id.tv_fen)!!.text.toString())
        tap(filter.findViewById(R.id.tv_fen)!!) // opens with nothing marked and is closed as it is
        tap(Jobs.dialog()!!.findViewById(R.id.tv_finish))
        // Closing the reopened sheet with nothing marked empties the label instead of keeping the
        // previous value.
        assertEquals("", filter.findViewById<TextView>(R.id.tv_fen)!!.text.toString())
    }
}
