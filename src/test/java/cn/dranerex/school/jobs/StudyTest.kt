/*
 * Exercises the 学堂 tab of HomeActivity against the JSON store held in Jobs.server. It checks which
 * fragment the tab shows for a user with one, no or two enrolments, and which intents the card's
 * shortcuts start. It also covers the stdStage 1 gates, links inside the questionnaire page, and
 * an auth token the server does not know. Records are edited before Jobs.studyTab or start, so the
 * screens load the changed data.
 */
package cn.dranerex.school.jobs

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.app
import cn.dranerex.school.jobs.Jobs.server
import cn.dranerex.school.mvp.controller.activity.CurriculumScheduleNewActivity
import cn.dranerex.school.mvp.controller.activity.EmptyActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.mvp.controller.activity.LoginActivity
import cn.dranerex.school.mvp.controller.activity.PayInfoDetailActivity
import cn.dranerex.school.mvp.controller.activity.WatchRecordActivity
import cn.dranerex.school.mvp.controller.activity.X5WebActivity
import cn.dranerex.school.mvp.controller.fragment.H5TopIcFragment
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import cn.dranerex.school.mvp.controller.fragment.StudyDataListFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The study tab (学堂): the enrolment card and its shortcuts, what shows without or with several enrolments,
 * the purchase gate at stdStage 1, and an expired login.
 */
@RunWith(RobolectricTestRunner::class)
class StudyTest {
    /**
     * This only reads Jobs.server, so whatever its first access sets up is done before each test
     * body runs.
     */
    @Before
    fun backend() {
        server
    }

    @get:Rule
    val store = Jobs.FreshStart()

    /**
     * Returns the stored learnInfos record with this learnId. Tests add properties to it before
     * opening the tab.
     */
    private fun enrolment(learnId: String): JsonObject = Jobs.stored("learnInfos", "learnId", learnId)

    @Test
    fun aStudentSeesTheEnrolmentCardAndItsShortcutsOpenTheirScreens() {
        val home = Jobs.studyTab("13800000001")
        val card = Jobs.studyContent(home) as HomeStudyItem
        val view = card.requireView()
        assertEquals("安徽开放大学(行政管理)", view.findViewById<TextView>(R.id.tv_school_name).text.toString())
        assertEquals("2024", view.findViewById<TextView>(R.id.tv_grade).text.toString())
        assertEquals("91001", app.learnInfo?.learnId)
        assertEquals(listOf("上课刷题", "课程日历", "学籍资料", "我的成绩", "我的任务", "我的收藏", "最近学习", "学情统计"), Jobs.shortcuts(card))

        // Jobs.shortcut gives the intent a shortcut's tap starts, or null when none is started, as
        // the stdStage 1 test expects.
        val practice = Jobs.shortcut(home, card, "上课刷题")!!
        assertEquals(CurriculumScheduleNewActivity::class.java.name, practice.component?.className)
        // The default of 0 is returned when the extra is missing, so a missing key_mode fails this
        // check as well.
        assertEquals(2, practice.getIntExtra("key_mode", 0))
        // The enrolment travels as JSON text in key_data, so the check looks for the learnId pair
        // inside it.
        assertTrue(practice.getStringExtra("key_data")!!.contains("\"learnId\":\"91001\""))
        val scores = Jobs.shortcut(home, card, "我的成绩")!!
        assertEquals(EmptyActivity::class.java.name, scores.component?.className)
        assertEquals("ReportCardFragment", scores.getStringExtra("key_type"))
        // 缴费明细 is not in the list above, yet Jobs.shortcut still finds it and it opens
        // PayInfoDetailActivity.
        assertEquals(PayInfoDetailActivity::class.java.name, Jobs.shortcut(home, card, "缴费明细")?.component?.className)
        assertTrue(Jobs.shortcut(home, card, "学籍资料")!!.getStringExtra("url")!!.contains("inApp/completeMaterial?auth=") )
    }

    @Test
    fun withoutAnEnrolmentTheQuestionnaireShows() {
        // Customer 13800000004 gets the questionnaire fragment in place of an enrolment card.
        assertTrue(Jobs.studyContent(Jobs.studyTab("13800000004")) is H5TopIcFragment)
    }

    @Test
    fun aLinkOfTheQuestionnaireToAnotherSiteOpensInTheBrowser() {
        val home = Jobs.studyTab("13800000004")
        val web = Jobs.studyContent(home).requireView().findViewById<WebView>(R.id.webView)
        // The WebViewClient set on the web view is called directly, as it would be when the page
        // follows a link.
        val links = shadowOf(web).webViewClient
        links.shouldOverrideUrlLoading(web, "https://app.example/inApp/simpleQuestionnaire?step=2") // a page of its own site
        // A link within the app's own site loads in the web view itself.
        assertEquals("https://app.example/inApp/simpleQuestionnaire?step=2", shadowOf(web).lastLoadedUrl)
        links.shouldOverrideUrlLoading(web, "http://prize.example/win")
        // A link to another site starts an ACTION_VIEW intent instead, and lastLoadedUrl stays on
        // the previous page.
        assertEquals(Intent.ACTION_VIEW, Jobs.next(home).action)
        assertEquals("https://app.example/inApp/simpleQuestionnaire?step=2", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aRecentClassTaughtOnTheWebReopensItsPageFrom最近学习() {
        // Class 2001 is given teachMethod 5 and an H5 address on the server before the records
        // load. Its row should then open that address.
        Jobs.stored("classes", "cpId", "2001").apply { addProperty("teachMethod", 5); addProperty("cpAddress", server.h5("class/2001")) }
        val records = Jobs.fromStudyCard(Jobs.STUDENT, "最近学习") as WatchRecordActivity
        val list = records.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_show)
        Jobs.await { Jobs.rows(list).any { row -> row.any { "第1讲 管理与管理者" in it } } }
        Jobs.clickRow(list, "第1讲 管理与管理者")
        val page = Jobs.next(records)
        // The started intent carries the class page as url, and following it yields an
        // X5WebActivity.
        assertEquals(server.h5("class/2001"), page.getStringExtra("url"))
        assertTrue(Jobs.follow(page) is X5WebActivity)
    }

    @Test
    fun severalEnrolmentsAreListedAndOneOpensItsCard() {
        // A second enrolment for customer 1001 is cloned from 91003 with its own learnId and grade
        // 2025. It is added before the tab opens, so the tab lists two enrolments.
        val second = server.find("learnInfos", "learnId", "91003")!!.deepCopy()
        second.addProperty("learnId", "L1001B"); second.addProperty("customerId", "1001"); second.addProperty("grade", "2025")
        server.list("learnInfos").add(second)
        run {
            val home = Jobs.studyTab("13800000001")
            val list = Jobs.studyContent(home) as StudyDataListFragment
            val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_show)
            assertEquals(2, Jobs.rows(rows).size)
            // The 2025 row is matched by text, and its study_item_study button is tapped.
            Jobs.clickRow(rows, "2025", R.id.study_item_study)
            val open = Jobs.next(home)
            assertEquals(EmptyActivity::class.java.name, open.component?.className)
            assertEquals("HomeStudyItem", open.getStringExtra("key_type"))
            val screen = Jobs.follow(open)
            // The card is the fragment in fl_content. Grade 2025 shows it belongs to the tapped
            // enrolment, not the first one.
            val card = Jobs.fragmentIn(screen as EmptyActivity, R.id.fl_content) as HomeStudyItem
            assertEquals("2025", card.requireView().findViewById<TextView>(R.id.tv_grade).text.toString())
        }
    }

    @Test
    fun atStage1WithFeesUnpaidOnlyFourShortcutsAreLeftAndPayingIsRefused() {
        // stdStage 1 is set on 91001 before the tab opens. The card then keeps four shortcuts and
        // shows the unpaid-order button.
        enrolment("91001").addProperty("stdStage", 1)
        val home = Jobs.studyTab("13800000001")
        val card = Jobs.studyContent(home) as HomeStudyItem
        assertEquals(listOf("上课刷题", "课程日历", "学籍资料", "我的任务"), Jobs.shortcuts(card))
        val pay = card.requireView().findViewById<View>(R.id.tv_order_no_pay)
        assertEquals(View.VISIBLE, pay.visibility)
        pay.performClick()
        // The pay button only shows a toast and starts no payment.
        assertEquals("App内暂时无法支付,请联系老师处理", Jobs.toast())
    }

    @Test
    fun atStage1TheCoursesStayClosedBehindTheTeachersOrTheBuyingNotice() {
        // Runs once per paymentType: 0 expects the contact-the-teacher notice, and 1 expects the
        // buy-first notice.
        for ((type, notice) in listOf(0 to "请联系老师进行开通", 1 to "请您先购买该产品!")) {
            enrolment("91003").apply { addProperty("stdStage", 1); addProperty("paymentType", type) }
            val home = Jobs.studyTab("13800000003")
            val card = Jobs.studyContent(home) as HomeStudyItem
            for (label in listOf("上课刷题", "课程日历", "学情统计")) {
                // No intent may start, and a dialog with the notice shows instead. The label
                // serves as the failure message. The dialog is dismissed so the next label finds
                // its own.
                assertNull(label, Jobs.shortcut(home, card, label))
                val dialog = Jobs.dialog()!!
                assertTrue(Jobs.texts(dialog.window!!.decorView).any { notice in it })
                dialog.dismiss()
            }
            // Ends this round's home screen before the next round opens another.
            home.finish()
        }
    }

    @Test
    fun anExpiredLoginEndsTheLoginAndOpensTheLoginScreen() {
        Jobs.loginAs("13800000001")
        // Only auth_token is replaced on the logged-in user, so the next request goes out with a
        // token the server rejects.
        app.currentUser = app.currentUser!!.copy(auth_token = "a-token-the-server-forgot")
        val home = Jobs.start(HomeActivity::class.java)
        // The third item of the bottom navigation is tapped to send a request with that token.
        home.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(2).performClick()
        var login: String? = null
        // The started activity is polled, because the rejection arrives after the request. The
        // lambda keeps the class name in login for the assertion.
        Jobs.await { login = shadowOf(app).nextStartedActivity?.component?.className; login != null }
        assertEquals(LoginActivity::class.java.name, login)
        assertTrue(app.isLoginLose)
        assertEquals("登录已失效,请重新登录", Jobs.toast())
    }
}
