/*
 * Simulates the push library delivering notifications and custom messages through PushDelivery,
 * then follows the screens the app starts. Notification taps are routed by msgType in the JSON
 * extras: a work order leads to login when logged out, or to Home and then the work order detail
 * when logged in; a page notification opens the web screen, with the auth token appended only for
 * the app's own H5 base URL. Custom messages either raise the unread count or, with Home open,
 * open the work order directly.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.FeedbackDetailActivity
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.jpush.android.api.PushDelivery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Receive push notifications: where a tapped notification leads, and what a custom message counts. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    /** The user taps a notification the push service showed. */
    private fun tapNotification(extras: String) {
        PushDelivery.openNotification(Jobs.app, PushDelivery.notification(Jobs.app, "示例学堂", "您有一条新通知", extras))
        // settle lets the app's posted work run before the test reads which screens were started.
        Jobs.settle()
    }

    /** The next started screen of [cls] (others the screens start meanwhile are passed over). */
    private fun next(cls: Class<*>): Intent {
        var found: Intent? = null
        // Drains started intents until one names cls; the sequence ends when Jobs.started returns
        // null, and the await retries until a match appears. Intents of other screens drained on
        // the way are discarded, so a later call cannot find them.
        Jobs.await { generateSequence { Jobs.started() }.firstOrNull { it.component?.className == cls.name }?.also { found = it } != null }
        return found!!
    }

    @Test
    fun aWorkOrderNotificationLeadsToLoginLoggedOutAndToTheWorkOrderLoggedIn() {
        val workOrder = """{"msgType":"4","wdId":"1"}"""
        // Clearing the current user makes the app treat the tap as coming from a logged-out user.
        Jobs.app.currentUser = null
        tapNotification(workOrder)
        assertEquals(LoginActivity::class.java.name, Jobs.next().component!!.className)

        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        tapNotification(workOrder)
        val home = Jobs.next()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Following Home lets it run its own start-up, which passes the work order id on to the
        // detail screen.
        Jobs.follow(home)
        val order = next(FeedbackDetailActivity::class.java)
        assertEquals("1", order.getStringExtra("workOrderId"))
        showsWorkOrder(order, "第1讲回放视频播放到一半会卡住")
    }

    /** [order] opens a work order screen that shows [content]. */
    private fun showsWorkOrder(order: Intent, content: String) {
        val detail = Jobs.follow(order) as FeedbackDetailActivity
        Jobs.await { Jobs.own<TextView>(detail, R.id.tv_content).text.toString() == content }
    }

    @Test
    fun aPageNotificationOpensThePageWithTheLoginOnlyForTheSchoolSite() {
        val token = Jobs.login(Jobs.STUDENT).auth_token // logged in on the login screen
        val school = Constant.BASE_H5_URL + "inApp/newsDetail?scholarshipId=1"
        tapNotification("""{"msgType":"2","url":"$school"}""")
        Jobs.follow(Jobs.next())
        // For the school site the token is added with &auth= because the URL already carries a
        // query; the outside page below is passed on unchanged.
        assertEquals("$school&auth=$token", next(H5TopIcActivity::class.java).getStringExtra("url"))

        val other = "https://news.example.org/a?id=1"
        tapNotification("""{"msgType":"2","url":"$other"}""")
        Jobs.follow(Jobs.next())
        assertEquals(other, next(H5TopIcActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun anUntypedMessageCountsAsUnreadAndATypedOneOutsideTheAppDoesNot() {
        Jobs.login(Jobs.STUDENT) // logged in on the login screen
        val before = Jobs.app.unreadCount
        PushDelivery.message(Jobs.app, "您有一条新消息", "")
        Jobs.settle()
        // An empty extras string counts as untyped, so the message only raises the unread count by
        // one.
        assertEquals(before + 1, Jobs.app.unreadCount)

        PushDelivery.message(Jobs.app, "工单回复", """{"msgType":"4","wdId":"1"}""")
        Jobs.settle()
        assertEquals(before + 1, Jobs.app.unreadCount)
        // A typed work order message while no app screen is open neither counts as unread nor
        // starts a screen.
        assertNull(Jobs.started())

        Jobs.start(HomeActivity::class.java) // with Home open, it opens the work order once
        PushDelivery.message(Jobs.app, "工单回复", """{"msgType":"4","wdId":"1"}""")
        Jobs.settle()
        val opened = generateSequence { Jobs.started() }.filter { it.component?.className == FeedbackDetailActivity::class.java.name }.toList()
        // Collecting all started intents, not just the first, checks that the message opens the
        // detail screen exactly once.
        assertEquals(1, opened.size)
        showsWorkOrder(opened[0], "第1讲回放视频播放到一半会卡住")
        // This message carries only the work order number, not its id, and the detail screen still
        // loads the matching order.
        PushDelivery.message(Jobs.app, "工单回复", """{"msgType":"4","wdNo":"WD202410200002"}""") // only its number
        Jobs.settle()
        showsWorkOrder(next(FeedbackDetailActivity::class.java), "第一学年学费缴费后没有收到电子票据")
    }
}
