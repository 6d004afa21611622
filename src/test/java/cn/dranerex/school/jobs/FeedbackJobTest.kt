/*
 * Runs the feedback screens for a logged-in student. Feedback to a staff member becomes a stored
 * work order shown under 意见反馈, and a staff row's phone line opens the dialer. An open order takes
 * replies, and a finished order takes a solved mark and then a rating. An app rating with no stars
 * is refused, and a rating with stars is stored with its text. The tests check both the screens
 * and the JSON items Jobs.server keeps, and each check on stored JSON comes after the screen step
 * that should write it.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.mvp.controller.activity.AppScopeActivity
import cn.dranerex.school.mvp.controller.activity.FeedbackDetailActivity
import cn.dranerex.school.mvp.controller.activity.FeedbackEvaluateActivity
import cn.dranerex.school.mvp.controller.activity.FeedbackNewActivity
import cn.dranerex.school.mvp.controller.activity.MyWorkOrderActivity
import cn.dranerex.school.mvp.controller.activity.ServicePersonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feedback, work orders, service staff. */
@RunWith(RobolectricTestRunner::class)
class FeedbackJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * Looks an order up by wdId; first throws when no order has that id, which fails the test.
     */
    private fun workOrder(id: Int) = Jobs.server.items("workOrders").first { it.get("wdId").asInt == id }

    /** The student logged in, 学堂 › 服务人员 (the list started with the enrolment as key_data): the row of [name]. */
    private fun staffRow(name: String): View {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        // The list is started with enrolment 91001 under key_data, and the two rows awaited are
        // the seeded staff.
        val staff = start<ServicePersonActivity>("key_data" to Jobs.enrolment("91001"))
        Jobs.await { rowViews(staff.findViewById(R.id.rv_show)).size == 2 }
        return rowViews(staff.findViewById(R.id.rv_show)).first { text(it).contains(name) }
    }

    @Test
    fun feedbackToAServicePersonBecomesAWorkOrderInMyFeedback() {
        tap(staffRow("周婷").findViewById(R.id.tv_idea))

        val form = Jobs.follow(Jobs.next()) as FeedbackNewActivity
        Jobs.await { rowViews(form.findViewById(R.id.rv_problem_type)).size == 3 }
        form.findViewById<EditText>(R.id.et_feedback).setText("第3讲的课件打不开")
        // The counter shows the typed length over a limit of 200, and 第3讲的课件打不开 has 9 characters.
        assertEquals("9/200", form.findViewById<TextView>(R.id.tv_valid_num).text.toString())
        tap(form.findViewById(R.id.tv_submit))
        // Submitting without a type is refused with a toast, and the form stays open for the steps
        // below.
        Jobs.await { Jobs.toast() == "请选择问题类型" }
        // Tapping the first picture slot leads to the picker, and one photo is picked from it.
        tap(rowViews(form.findViewById(R.id.rv_problem_pic))[0].findViewById(R.id.iv_pic_show))
        Jobs.pickPhotos(Jobs.photo())
        assertFalse(Jobs.dialog()!!.isShowing) // the loading shown while the picked picture is put in the grid

        tap(rowViews(form.findViewById(R.id.rv_problem_type)).first { text(it) == "课程问题" }.findViewById(R.id.tv_type_name))
        // The second submit has a type and a picture, so it should go through and close the form.
        tap(form.findViewById(R.id.tv_submit))
        Jobs.await { form.isFinishing }
        assertEquals("反馈成功", Jobs.toast())
        // The new order is the last one in the store. Its content, its title (the chosen type) and
        // its one annex (the picked picture) are what the form sent.
        val order = Jobs.server.items("workOrders").last()
        assertEquals("第3讲的课件打不开", order.get("wdContent").asString)
        assertEquals("课程问题", order.get("wdTitle").asString)
        assertEquals(1, order.getAsJsonArray("annexList").size())

        // 学堂 › 意见反馈
        val mine = start<MyWorkOrderActivity>()
        val list = mine.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview_workorder)
        Jobs.await { rowViews(list).any { text(it).contains("第3讲的课件打不开") } }
        val row = rowViews(list).first { text(it).contains("第3讲的课件打不开") }
        // A new order shows 处理中 both in the list and in its detail.
        assertTrue(text(row), text(row).contains("处理中"))
        tap(row.findViewById(R.id.ll_item))
        val detail = Jobs.follow(Jobs.next()) as FeedbackDetailActivity
        Jobs.await { Jobs.own<TextView>(detail, R.id.tv_content).text.toString() == "第3讲的课件打不开" }
        assertEquals("处理中", detail.findViewById<TextView>(R.id.tv_work_order_state).text.toString())
    }

    @Test
    fun theServicePhoneLineOfAStaffRowOpensTheDialer() {
        tap(staffRow("李明").findViewById(R.id.tv_call))

        val dial = Jobs.next()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the staff member's phone number as a tel: URI. ACTION_DIAL only
        // opens the dialer with the number filled in and does not place the call.
        assertEquals("tel:13800000002", dial.dataString)
    }

    @Test
    fun anOpenOrderTakesARepliesAndAFinishedOneIsMarkedSolvedThenRated() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val open = start<FeedbackDetailActivity>("workOrderId" to "1", "wdNo" to "")
        Jobs.await { Jobs.own<TextView>(open, R.id.tv_content).text.isNotEmpty() }
        // Order 1 is still open, so it hides the solve button and accepts replies through the chat
        // dialog.
        assertEquals(View.GONE, open.findViewById<View>(R.id.tv_detail_solve).visibility)
        tap(open.findViewById(R.id.tv_detail_chat))
        Jobs.dialog()!!.findViewById<EditText>(R.id.et_input).setText("清除缓存后还是卡")
        tap(Jobs.dialog()!!.findViewById(R.id.tv_input_send))
        Jobs.await { rowViews(open.findViewById(R.id.rv_problem_detail)).any { text(it).contains("清除缓存后还是卡") } }
        // The reply is stored as the first entry of the first replies group.
        assertEquals("清除缓存后还是卡", workOrder(1).getAsJsonArray("replies")[0].asJsonObject
            .getAsJsonArray("replyList")[0].asJsonObject.get("replyContent").asString)

        val done = start<FeedbackDetailActivity>("workOrderId" to "2", "wdNo" to "")
        Jobs.await { done.findViewById<TextView>(R.id.tv_work_order_state).text.toString() == "已完成" }
        // A finished order hides the chat and shows the solved and unsolved choices instead.
        assertEquals(View.GONE, done.findViewById<View>(R.id.tv_detail_chat).visibility)
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.tv_detail_unsolve).visibility)
        tap(done.findViewById(R.id.tv_detail_solve))
        // Marking the order solved needs a confirm in a dialog, and only after that does the
        // stored order get resolved 1.
        tap(Jobs.dialog()!!.findViewById(R.id.tv_right))
        Jobs.await { workOrder(2).get("resolved").asInt == 1 }

        val rate = Jobs.follow(Jobs.next()) as FeedbackEvaluateActivity
        Jobs.await { rowViews(rate.findViewById(R.id.rv_evaluate)).size == 3 }
        // Submitting with the ratings left untouched still stores three comment entries and sets
        // isComment to 1. The screen then goes on to MyWorkOrderActivity.
        tap(rate.findViewById(R.id.tv_submit))
        Jobs.await { Jobs.toast() == "提交完成" }
        assertEquals(1, workOrder(2).get("isComment").asInt)
        assertEquals(3, workOrder(2).getAsJsonArray("cmt").size())
        assertEquals(MyWorkOrderActivity::class.java.name, Jobs.next().component!!.className)
    }

    @Test
    fun appRatingIsStoredWithItsTextAndARatingOfNoStarsIsRefused() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val stored = Jobs.server.list("appFeedback")
        // The count is taken before any submit, so the check below shows that only the accepted
        // rating added an item.
        val before = stored.size()
        val screen = start<AppScopeActivity>()
        val stars = screen.findViewById<RatingBar>(R.id.ratingBar)

        stars.rating = 0f
        tap(screen.findViewById(R.id.submit))
        Jobs.await { Jobs.toast() == "请为我们打分" }
        // The refused submit leaves the screen open.
        assertFalse(screen.isFinishing)

        stars.rating = 3f
        assertEquals("不错", screen.findViewById<TextView>(R.id.rating_state).text.toString())
        screen.findViewById<EditText>(R.id.edit).setText("回放加载有点慢")
        // The counter shows 7 of 1400, because 回放加载有点慢 has 7 characters.
        assertEquals("7/1400", screen.findViewById<TextView>(R.id.edit_indicator).text.toString())
        tap(screen.findViewById(R.id.submit))
        Jobs.await { screen.isFinishing }
        assertEquals("反馈成功", Jobs.toast())
        assertEquals(before + 1, stored.size())
        val last = stored.last().asJsonObject
        assertEquals(3, last.get("satisfaction").asInt)
        assertEquals("回放加载有点慢", last.get("feedbackContent").asString)
        // The stored item also carries the student's customerId 1001.
        assertEquals("1001", last.get("customerId").asString)
    }
}
