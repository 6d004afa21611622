/*
 * Checks paging in two ways. A real upward drag on the work-order screen's refresh layout must
 * append the next page. makeCustomerIdMap must build the request fields from the current user and
 * a RefreshController's paging state.
 */
package cn.dranerex.school.base

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.jobs.Jobs
import cn.dranerex.school.mvp.controller.activity.MyWorkOrderActivity
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paging a list as the user does (a pull up past its end), and the request fields makeCustomerIdMap builds. */
@RunWith(RobolectricTestRunner::class)
class RefreshControllerTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    private val app get() = DisposalApp.app!!

    @Test
    fun pullingUpPastTheEndOfMyWorkOrdersAppendsTheNextPage() {
        // Ten copies of the first seeded order are added, each with a new id, new content and a
        // send time of now. Together they fill the first page, so the older seeded order moves to
        // a later page. Copying the seed keeps all the other fields the order already had.
        val orders = Jobs.server.list("workOrders") // the student's two, the older 40 days old
        val seeded = orders[0].asJsonObject
        repeat(10) { i -> orders.add(seeded.deepCopy().apply { addProperty("wdId", 100 + i); addProperty("wdContent", "新工单$i"); addProperty("wdSponsorTime", System.currentTimeMillis()) }) }
        Jobs.loginAs(Jobs.STUDENT)
        val layout = Jobs.start(MyWorkOrderActivity::class.java).findViewById<SmartStateRefreshLayout>(R.id.refresh)
        fun shown(): String { // laid out tall enough for every row, so the list's end is in view
            // An exact height of 20000 pixels lets every row be laid out. The text read back then
            // covers the whole first page, and the drag starts from the list's end.
            layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout.layout(0, 0, 1080, 20000)
            return Jobs.text(layout)
        }
        Jobs.await { "新工单9" in shown() }
        // The 40-day-old order must not show before the drag.
        assertFalse("第一学年学费缴费后没有收到电子票据" in shown())

        val t = SystemClock.uptimeMillis()
        // Down at y=3000, then moves to 2000 and 1000, then up at 1000: a 2000-pixel pull upward
        // past the end. All four events share one down time t, so they form one gesture.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 3000f, MotionEvent.ACTION_MOVE to 2000f, MotionEvent.ACTION_MOVE to 1000f, MotionEvent.ACTION_UP to 1000f))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        // The old order appears while 新工单9 is still shown, so the next page was appended and did
        // not replace the first.
        Jobs.await { "第一学年学费缴费后没有收到电子票据" in shown() }
        assertTrue("新工单9" in shown())
    }

    @Test
    fun makeCustomerIdMapAddsTheUserAndThePagingFields() {
        app.currentUser = LoginModel("token-1", "2020-01-01", "1", "0", "13800000000", null, 0, 42L, "Real", null,
            null, null, null, null, null, "0", "Nick", 1, "u1")
        val controller = RefreshController(SmartStateRefreshLayout(app)).apply { setControllerPageSize(20) }

        // The pair with a null value is dropped and the other values become strings. The
        // controller adds pageNum 1 and its pageSize 20, and the user's id 42L becomes customerId
        // "42".
        val fields = makeCustomerIdMap("learnId" to 7, "none" to null, refreshController = controller)

        assertEquals(mapOf("customerId" to "42", "learnId" to "7", "pageNum" to "1", "pageSize" to "20"), fields)
    }
}
