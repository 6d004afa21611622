/*
 * Drives the mall screens against the shared fake server in Jobs: the goods list on the home
 * screen's mall tab, the goods page, its count dialog, the order page, the address picker and the
 * payment dialogs. Most tests either seed or edit records through Jobs.stored and Jobs.server
 * before opening a screen, or read them afterwards to check what the server took. The helpers
 * chain in order: mallTab or goods opens a screen, order taps through to the order page, and drag
 * moves the points wheel on that page's dialog. Jobs.await polls until a condition holds, so
 * checks on text filled in by later loads go through it rather than straight assertions.
 */
package cn.dranerex.school.jobs

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.GoodsDetailActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.OrderCenterActivity
import cn.dranerex.school.mvp.controller.activity.SelectAddressActivity
import cn.dranerex.school.mvp.controller.activity.SelectJDAddressActivity
import cn.dranerex.school.mvp.controller.activity.ShoppingComfirmOrderActivity
import cn.dranerex.school.mvp.controller.fragment.ShoppingMallItem
import cn.dranerex.school.widget.view.wheelview.WheelView
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shop in the mall, place an order and pay. */
@RunWith(RobolectricTestRunner::class)
class MallJobTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * first throws if no user has this mobile, so a wrong test number fails here rather than
     * later.
     */
    private fun user(mobile: String) = Jobs.server.items("users").first { it.get("mobile").asString == mobile }
    /**
     * An empty list when the customer has no mall orders, which anOrderNeedsAnAddress relies on.
     */
    private fun ordersOf(customerId: String) = Jobs.server.items("mallOrders").filter { it.get("customerId").asString == customerId }

    /** The goods page as the goods list opens it (salesId, salesType), once its detail is shown. */
    private fun goods(salesId: String): GoodsDetailActivity {
        val page = start<GoodsDetailActivity>("salesId" to salesId, "salesType" to "1")
        // The title stays empty until the goods detail has loaded, so callers get a page whose
        // fields and buttons are filled in.
        Jobs.await { page.findViewById<TextView>(R.id.tv_goods_title).text.isNotEmpty() }
        return page
    }

    /** 立即兑换 and the count dialog's 确定: the order page it starts. */
    private fun order(page: GoodsDetailActivity): ShoppingComfirmOrderActivity {
        tap(page.findViewById(R.id.tv_exchange_now))
        // The count dialog must already be showing after the first tap; the !! makes a missing
        // dialog fail here.
        tap(Jobs.dialog()!!.findViewById(R.id.tv_confirm))
        // Jobs.next gives the intent the confirm button started and Jobs.follow opens it, since
        // the test runner starts no activity by itself.
        return Jobs.follow(Jobs.next()) as ShoppingComfirmOrderActivity
    }

    /** The user drags the points wheel until [steps] items further are in its band. */
    private fun drag(wheel: WheelView, steps: Int) {
        // One wheel item taken as 44 dp, converted to pixels for the screen density.
        val height = 44f * wheel.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, y: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, 10f, y, 0)
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500f, 0))
        // Each item is crossed in four moves of a quarter item, 400 ms apart; for steps = 5 that
        // is 20 moves ending 220 dp above the start at 8000 ms.
        for (i in 1..steps * 4) wheel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 500f - i * height / 4, i * 400L))
        // The release comes 2000 ms after the last move at the full distance, so the finger ends
        // slow and still over the target item; for steps = 5 it lands at 10000 ms.
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500f - steps * height, steps * 4 * 400L + 2000))
        // Lets the wheel's own scrolling and any posted work finish before the caller reads the
        // selection.
        Jobs.settle()
    }

    /** The goods list of the home screen's mall tab. */
    private fun goodsList(home: HomeActivity): RecyclerView =
        home.supportFragmentManager.fragments.first { it is ShoppingMallItem }.requireView().findViewById(R.id.recycler_view)

    /** The student, logged in on the login screen, opens the home screen's mall tab, its first tab's goods listed. */
    private fun mallTab(): HomeActivity {
        Jobs.login(Jobs.STUDENT)
        val home = start<HomeActivity>()
        Jobs.tab(home, 1)
        // Waits for the first tab's goods to arrive, with the notebook set as the marker row.
        Jobs.await { rowViews(goodsList(home)).any { text(it).contains("学霸笔记本套装") } }
        return home
    }

    @Test
    fun aStudentBuysStudyMaterialWithPointsFromTheMallTab() {
        val home = mallTab()
        val list = goodsList(home)
        val tabs = home.findViewById<CommonTabLayout>(R.id.mTablayout)
        var tab: View = tabs.getTitleView(1)
        // The title text view has no click listener of its own, so the walk climbs parents until
        // it reaches the view the tab layout listens on.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tap(tab)
        // The second tab lists other goods, so the list is polled again until the study pack
        // shows.
        Jobs.await { rowViews(list).any { text(it).contains("考前冲刺资料包") } }
        tap(rowViews(list).first { text(it).contains("考前冲刺资料包") }.findViewById(R.id.ll_click))

        val page = Jobs.follow(Jobs.next()) as GoodsDetailActivity
        Jobs.await { page.findViewById<TextView>(R.id.tv_goods_title).text.toString() == "考前冲刺资料包" }
        val confirm = order(page)
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_address_name).text.toString() == "张晓" }
        // The student starts with 1200 points, while the goods cost 500 points or 5.0 in cash, as
        // the next two checks show.
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_money_ai_now).text.toString() == "当前爱币：1200" }
        assertEquals("500爱币", confirm.findViewById<TextView>(R.id.tv_money_ai).text.toString())
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_money_freight).text.toString() == "包邮" } // its freight is in too
        assertEquals("5.0", confirm.findViewById<TextView>(R.id.tv_pay_exactly).text.toString())

        // Opens the points dialog with the wheel.
        tap(confirm.findViewById(R.id.rl_show))
        // Five items down the wheel puts 500 points in its band.
        drag(Jobs.dialog()!!.findViewById(R.id.wheel_view), 5)
        tap(Jobs.dialog()!!.findViewById(R.id.tv_select_finish))
        // 500 points cover the whole 5.0, so nothing is left to pay in cash.
        assertEquals("500.0", confirm.findViewById<TextView>(R.id.tv_show_count_ai).text.toString())
        assertEquals("0.0", confirm.findViewById<TextView>(R.id.tv_pay_exactly).text.toString())
        tap(confirm.findViewById(R.id.tv_pay_now))

        // A points-only order reaches the server with status 1, and 1200 − 500 leaves the 700
        // checked next.
        Jobs.await { ordersOf("1001").any { it.get("salesId").asString == "6002" && it.get("orderStatus").asInt == 1 } }
        assertEquals(700, user(Jobs.STUDENT).get("zhimi").asInt)
        Jobs.await { confirm.isFinishing }
        // After paying, the order page closes and the order centre is the next screen started.
        assertEquals(OrderCenterActivity::class.java.name, Jobs.next().component!!.className)
    }

    @Test
    fun anOwnGoodsOrderShipsFreeAndLeftUnpaidInWeChatStaysUnpaid() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        // Goods 6001 are the notebook set at 12.5 with free shipping.
        val confirm = order(goods("6001"))
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_address_name).text.isNotEmpty() }
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_pay_exactly).text.toString() == "12.5" } // the user sees what is due
        assertEquals("包邮", confirm.findViewById<TextView>(R.id.tv_money_freight).text.toString())
        tap(confirm.findViewById(R.id.tv_pay_now))
        // Paying opens a dialog showing the same 12.5 due.
        Jobs.await { Jobs.dialog()!!.findViewById<TextView?>(R.id.tv_pay_count)?.text?.toString() == "12.5" }
        tap(Jobs.dialog()!!.findViewById(R.id.btn_dialog_confirm)) // WeChat Pay is preselected

        Jobs.await { Jobs.toast() == "支付未完成" }
        // The newest order is the one just placed, since this test adds no other.
        val placed = ordersOf("1001").last()
        assertEquals("6001", placed.get("salesId").asString)
        assertEquals(0.0, placed.get("freight").asDouble, 0.0)
        // The order stays at status 4 when payment is not completed, and the points stay at 1200.
        assertEquals(4, placed.get("orderStatus").asInt)
        assertEquals(1200, user(Jobs.STUDENT).get("zhimi").asInt)
        assertFalse(confirm.isFinishing)
        // No screen is started and the order page stays open, so the user can try paying again.
        assertNull(Jobs.started())
    }

    @Test
    fun aPriceWithCentsShowsItsCentsInTheGoodsListAndTheCountDialog() {
        val list = goodsList(mallTab())
        val row = rowViews(list).first { text(it).contains("学霸笔记本套装") } // salesPrice 1250
        // 1250 in the store is shown with two decimals as ¥12.50, not rounded to a whole number.
        assertEquals("¥12.50 / ", row.findViewById<TextView>(R.id.tv_goods_money).text.toString())

        tap(goods("6001").findViewById(R.id.tv_exchange_now))
        // The count dialog opened from the goods page formats the same price the same way.
        assertEquals("¥12.50 / ", Jobs.dialog()!!.findViewById<TextView>(R.id.tv_goods_money).text.toString())
    }

    @Test
    fun aJdOrderSentToAnotherAddressTakesThatAddressesFreight() {
        // the JD goods ship at 8 yuan a parcel; the student also has an address in 西藏, a remote region (+20)
        Jobs.stored("goods", "salesId", "6002").addProperty("freight", 8.0)
        // deepCopy keeps the stored address 1 untouched while the copy becomes a second,
        // non-default address in another province.
        Jobs.server.list("addresses").add(Jobs.stored("addresses", "saId", "1").deepCopy().apply {
            addProperty("saId", 2); addProperty("isDefault", "0"); addProperty("address", "北京中路1号")
            addProperty("provinceCode", "26"); addProperty("provinceName", "西藏"); addProperty("cityName", "拉萨市")
            addProperty("districtName", "城关区"); addProperty("streetName", "")
        })
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val confirm = order(goods("6002"))
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_money_freight).text.toString() == "800.0爱币" } // to the default address
        // 5.0 for the goods plus 8.0 freight gives 13.0.
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_pay_exactly).text.toString() == "13.0" }

        tap(confirm.findViewById(R.id.ll_address))
        // The intent started for a result is kept so the picker's answer can be handed back to it.
        val open = Jobs.next(confirm)
        val pick = Jobs.follow(open) as SelectJDAddressActivity
        val addresses = pick.findViewById<RecyclerView>(R.id.rv_show)
        Jobs.await { rowViews(addresses).any { text(it).contains("北京中路1号") } }
        tap(rowViews(addresses).first { text(it).contains("北京中路1号") }.findViewById(R.id.ll_click_address))
        tap(pick.findViewById(R.id.tv_select_address))
        // The test runner does not return results between activities by itself, so the picker's
        // result intent is delivered to the order page here.
        shadowOf(confirm).receiveResult(open, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        // 8 plus 20 for the remote region gives 28, shown as 2800.0爱币, and 5.0 + 28 gives the 33.0
        // checked next.
        Jobs.await { confirm.findViewById<TextView>(R.id.tv_money_freight).text.toString() == "2800.0爱币" }
        assertEquals("33.0", confirm.findViewById<TextView>(R.id.tv_pay_exactly).text.toString())

        tap(confirm.findViewById(R.id.tv_pay_now))
        Jobs.await { ordersOf("1001").any { it.get("salesId").asString == "6002" } } // the server takes the order at this freight
        // The last matching order is the one just placed; its stored freight is the 2800.0 shown
        // on the page.
        assertEquals(2800.0, ordersOf("1001").last { it.get("salesId").asString == "6002" }.get("freight").asDouble, 0.001)
    }

    @Test
    fun anAddressSavedWithoutPickingItsRegionAgainKeepsItsStreet() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        // The address picker is started directly, with the key it is given when opened from
        // shopping.
        val pick = start<SelectJDAddressActivity>("key_type" to SelectJDAddressActivity.KEY_FROM_SHOPPING)
        val addresses = pick.findViewById<RecyclerView>(R.id.rv_show)
        Jobs.await { rowViews(addresses).any { text(it).contains("长江西路88号3栋502") } }
        tap(rowViews(addresses).first { text(it).contains("长江西路88号3栋502") }.findViewById(R.id.tv_edit))
        val edit = Jobs.follow(Jobs.next(pick)) as SelectAddressActivity
        // Only the email changes; the region fields are left as loaded.
        edit.findViewById<EditText>(R.id.et_address_mail).setText("zhangxiao@example.com")
        tap(edit.findViewById(R.id.tv_address_save))
        // Polls the stored address until the save has reached the server.
        Jobs.await { Jobs.stored("addresses", "saId", "1").get("email").asString == "zhangxiao@example.com" }
        // The street name and code must survive a save that did not reopen the region picker.
        assertEquals("三里庵街道", Jobs.stored("addresses", "saId", "1").get("streetName").asString)
        assertEquals("12010101", Jobs.stored("addresses", "saId", "1").get("streetCode").asString)
    }

    @Test
    fun anOrderNeedsAnAddress() {
        // This user has no stored address, and his customer id 1004 is checked at the end.
        Jobs.login("13800000004") // logged in on the login screen; he has no address yet
        val confirm = order(goods("6001"))
        // The order page shows its no-address block instead of an address.
        Jobs.await { confirm.findViewById<View>(R.id.ll_no_address).visibility == View.VISIBLE }
        tap(confirm.findViewById(R.id.tv_pay_now))
        assertEquals("收货地址不能为空", Jobs.toast())
        // The refusal happens before any order is sent.
        assertTrue(ordersOf("1004").isEmpty())
    }

    @Test
    fun goodsNotOnSaleYetShowANoticeInsteadOfTheirPage() {
        val home = start<HomeActivity>() // the mall works logged out
        Jobs.tab(home, 1)
        val list = goodsList(home)
        Jobs.await { rowViews(list).any { text(it).contains("帆布双肩书包") } }
        // Lets any dialogs from loading be shown first, so the count below only differs by the one
        // the tap opens.
        Jobs.settle()
        val dialogs = ShadowDialog.getShownDialogs().size
        tap(rowViews(list).first { text(it).contains("帆布双肩书包") }.findViewById(R.id.ll_click))

        // Tapping goods not yet on sale starts no page and shows one more dialog instead.
        assertNull(Jobs.started())
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(Jobs.dialog()!!.isShowing)
    }

    @Test
    fun theGoodsPageShowsThePriceWithItsCentsAndAnEndedSaleCannotBeExchanged() {
        // An end time already past closes the sale.
        Jobs.stored("goods", "salesId", "6001").addProperty("endTime", "2025-06-30 23:59:59") // its sale ended
        val page = goods("6001")
        assertEquals("¥12.50 / ", page.findViewById<TextView>(R.id.tv_sale_money).text.toString())
        // The exchange button is disabled, while the price still shows its cents.
        assertFalse(page.findViewById<View>(R.id.tv_exchange_now).isEnabled)
    }
}
