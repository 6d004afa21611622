/*
 * Checks the order list screen's 其他订单 tab, whose fragment holds one order list fragment per
 * status, told apart by orderStatus: 0 for all, 1 for the unpaid and 2 for the paid tab. The first
 * test adds an unpaid copy of the seeded paid order, opens the paid one's detail and logistics and
 * checks that each status list shows only its own orders. The other tests check that the lists are
 * found again after a device turn and that the first tab's inner pager is rebuilt with all its
 * pages after switching away and back. Tabs are tapped by climbing from the title view to the view
 * that holds the click listener.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.LogisticsActivity
import cn.dranerex.school.mvp.controller.activity.MyOrderListActivity
import cn.dranerex.school.mvp.controller.activity.OrderDetailActivity
import cn.dranerex.school.mvp.controller.fragment.MySpecialtyOrderFragment
import cn.dranerex.school.mvp.controller.fragment.OrderCenterFragment
import cn.dranerex.school.mvp.controller.fragment.OtherMallOrderFragment
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My orders: the 其他订单 tab lists the user's mall orders; an order opens its detail and its logistics. */
@RunWith(RobolectricTestRunner::class)
class MyOrdersJobTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule
    val keep = Jobs.FreshStart()

    @Test
    fun aStudentOpensHerMallOrderAndItsLogisticsFromOtherOrders() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        // The copy gets its own order number and status 4 so it shows as unpaid next to the seeded
        // order.
        Jobs.server.list("mallOrders").add(Jobs.stored("mallOrders", "orderNo", "MO20241105100000001").deepCopy()
            .apply { addProperty("orderNo", "MO20241105100000002"); addProperty("orderStatus", 4) }) // and one left unpaid
        val screen = start<MyOrderListActivity>() // as the mine tab's 我的订单 starts it
        // The third tab is 其他订单.
        var tab: View = screen.findViewById<CommonTabLayout>(R.id.mTablayout).getTitleView(2)
        // The title view has no click listener, so the walk climbs to the parent that does.
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tap(tab)
        // The all-orders list is the child fragment with orderStatus 0.
        val all = screen.supportFragmentManager.fragments.filterIsInstance<OtherMallOrderFragment>().first().childFragmentManager.fragments.filterIsInstance<OrderCenterFragment>().first { it.orderStatus == 0 }
        val list = all.requireView().findViewById<RecyclerView>(R.id.rv_order_list3)
        Jobs.await { rowViews(list).any { text(it).contains("学霸笔记本套装") } }
        val row = rowViews(list).first { text(it).contains("学霸笔记本套装") }
        assertEquals("已发货", row.findViewById<TextView>(R.id.tv_order_status).text.toString())
        tap(row.findViewById(R.id.ll_show))

        val detail = Jobs.follow(Jobs.next()) as OrderDetailActivity
        fun shown(id: Int) = detail.findViewById<TextView>(id).text.toString()
        Jobs.await { shown(R.id.tv_order_no) == "MO20241105100000001" }
        assertEquals("订单状态：已发货", shown(R.id.tv_order_status))
        assertEquals("学霸笔记本套装", shown(R.id.tv_goods_title))
        assertEquals("张晓", shown(R.id.tv_shouhuo_name))
        assertEquals("¥12.5", shown(R.id.tv_money_per))
        assertEquals("¥8.0", shown(R.id.tv_money_freight))
        // 12.5 for the goods plus 8.0 freight gives the 20.5 total.
        assertEquals("¥20.5", shown(R.id.tv_money_all))

        tap(row.findViewById(R.id.tv_check_wuliu)) // back on the list: the order's logistics
        val logistics = Jobs.follow(Jobs.next()) as LogisticsActivity
        assertEquals("物流单号: JDVA00012345678", logistics.findViewById<TextView>(R.id.tv_logistic_no).text.toString())
        val tracks = logistics.findViewById<RecyclerView>(R.id.rv_show)
        // The order has two logistics entries, the newest first.
        Jobs.await { rowViews(tracks).size == 2 }
        assertEquals("您的订单已到达合肥蜀山营业部", rowViews(tracks)[0].findViewById<TextView>(R.id.tv_logistic_content).text.toString())

        // the tabs 待支付 and 已支付 list the unpaid and the paid order
        fun tab(status: Int) = rowViews(screen.supportFragmentManager.fragments.filterIsInstance<OtherMallOrderFragment>().first().childFragmentManager.fragments.filterIsInstance<OrderCenterFragment>()
            .first { it.orderStatus == status }.requireView().findViewById(R.id.rv_order_list3)).map { text(it) }
        // The unpaid copy shows as 待下单 only under status 1 and the seeded order as 已发货 only under
        // status 2.
        Jobs.await { tab(1).any { it.contains("待下单") } && tab(2).any { it.contains("已发货") } }
        assertTrue(tab(1).none { it.contains("已发货") } && tab(2).none { it.contains("待下单") })
    }

    @Test
    fun afterTheDeviceTurnsTheOtherOrdersTabStillListsThePaidOrder() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        // The tab is tapped inside the block given to Jobs.turned, and the screen it returns is
        // searched afresh below.
        val screen = Jobs.turned(Intent(Jobs.app, MyOrderListActivity::class.java)) {
            var tab: View = it.findViewById<CommonTabLayout>(R.id.mTablayout).getTitleView(2)
            while (!tab.hasOnClickListeners()) tab = tab.parent as View
            tap(tab)
        } as FragmentActivity
        // The paid list is looked up on the returned screen, so it is the fragment that screen
        // holds after the turn.
        val paid = screen.supportFragmentManager.fragments.filterIsInstance<OtherMallOrderFragment>().first().childFragmentManager.fragments
            .filterIsInstance<OrderCenterFragment>().first { it.orderStatus == 2 }
        Jobs.await { rowViews(paid.requireView().findViewById(R.id.rv_order_list3)).any { text(it).contains("已发货") } }
    }

    @Test
    fun theFirstTabStillHasItsThreeOrderListsAfterTheOtherOrdersTab() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val screen = start<MyOrderListActivity>() // as the mine tab's 我的订单 starts it
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        fun tapTab(i: Int) {
            var tab: View = screen.findViewById<CommonTabLayout>(R.id.mTablayout).getTitleView(i)
            while (!tab.hasOnClickListeners()) tab = tab.parent as View
            tap(tab)
            // computeScroll is called twice by hand to run the pager's scroll to its end.
            repeat(2) { pager.computeScroll() } // the frames that end the pager's scroll (Robolectric draws none)
        }
        tapTab(2) // the first tab's page is let go
        tapTab(0) // and built again
        val first = screen.supportFragmentManager.fragments.filterIsInstance<MySpecialtyOrderFragment>().first()
        // The first tab's inner pager must again have all three order lists.
        assertEquals(3, first.requireView().findViewById<ViewPager>(R.id.vp).adapter!!.count)
    }
}
