/*
 * Walks a staff member through the share and customer pages, each started without extras. The
 * steps are: editing and sharing a link, reading its statistics and ranking, remarking on a fan
 * and reading the remark history, the upcoming birthdays, and the business card. The fake server's
 * data, as the test comments describe it, decides what each list shows. Every step awaits its rows
 * before tapping, because the lists load asynchronously.
 */
package cn.dranerex.school.jobs

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs.rowViews
import cn.dranerex.school.jobs.Jobs.start
import cn.dranerex.school.jobs.Jobs.tap
import cn.dranerex.school.jobs.Jobs.text
import cn.dranerex.school.jobs.Jobs.await
import cn.dranerex.school.mvp.controller.activity.AddRemarkActivity
import cn.dranerex.school.mvp.controller.activity.BirthdayTintActivity
import cn.dranerex.school.mvp.controller.activity.ClassRankActivity
import cn.dranerex.school.mvp.controller.activity.HistoryRemarkActivity
import cn.dranerex.school.mvp.controller.activity.MyFansActivity
import cn.dranerex.school.mvp.controller.activity.MyShareActivity
import cn.dranerex.school.mvp.controller.activity.MyVisitingCardActivity
import cn.dranerex.school.mvp.controller.activity.ShareStatisticsActivity
import cn.dranerex.school.mvp.controller.fragment.BirthdayFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Staff: share links and their statistics, fans and remarks, birthdays, the business card (each opened from the 我的 menu, no extras). */
@RunWith(RobolectricTestRunner::class)
class StaffShareJobTest {
    @get:Rule
    val keep = Jobs.FreshStart()

    /**
     * Most of these screens keep their main list in rv_show.
     */
    private fun list(screen: android.app.Activity): RecyclerView = screen.findViewById(R.id.rv_show)

    @Test
    fun theStaffEditsAShareReadsWhereItWasSeenAndRemarksOnAFan() {
        Jobs.login(Jobs.STAFF) // 李明, who shared a class yesterday (seen twice in 合肥, once in 芜湖)
        val shares = start<MyShareActivity>()
        await { rowViews(list(shares)).any { text(it).contains("第2讲 计划职能") } }
        // The edit action on the first share opens a dialog holding the share text.
        tap(rowViews(list(shares))[0].findViewById(R.id.tv_edit))
        Jobs.dialog()!!.findViewById<EditText>(R.id.et_content).setText("周末免费试听")
        tap(Jobs.dialog()!!.findViewById(R.id.iv_wechat)) // saved, then shared to WeChat
        // The shares entry with shareId 1 must hold the edited text, so the WeChat button saves
        // before it shares.
        await { Jobs.server.find("shares", "shareId", "1")!!.get("content").asString == "周末免费试听" }

        tap(rowViews(list(shares))[0].findViewById(R.id.tv_tongji))
        val stats = Jobs.follow(Jobs.next()) as ShareStatisticsActivity
        await { rowViews(list(stats)).size == 2 }
        // Two of three views give 66% and one gives 33%, so the percentage is cut off rather than
        // rounded, which would give 67%.
        assertEquals(listOf("合肥 66%", "芜湖 33%"), rowViews(list(stats)).map { text(it) })
        val rank = start<ClassRankActivity>() // 分享排行榜: a share's 查看 opens its 转发详情
        await { rowViews(list(rank)).any { text(it).contains("管理学基础") } }
        Jobs.clickRow(list(rank), "管理学基础", R.id.tv_look)
        // Jobs.next(rank) takes the intent started from the ranking screen; the detail screen it
        // opens shows the class name as its title.
        assertEquals("管理学基础", Jobs.follow(Jobs.next(rank)).findViewById<android.widget.TextView>(R.id.title).text.toString())

        val fans = start<MyFansActivity>()
        await { rowViews(list(fans)).any { text(it).contains("陈晨") } }
        tap(rowViews(list(fans)).first { text(it).contains("陈晨") }.findViewById(R.id.tv_remark))
        val remark = Jobs.follow(Jobs.next()) as AddRemarkActivity
        val types = remark.findViewById<RecyclerView>(R.id.rv_problem_type)
        await { rowViews(types).any { text(it) == "微信沟通" } }
        // The remark type is chosen by tapping its tv_type_name view.
        tap(rowViews(types).first { text(it) == "微信沟通" }.findViewById(R.id.tv_type_name))
        remark.findViewById<EditText>(R.id.et_feedback).setText("已加微信，发了课程表")
        tap(remark.findViewById(R.id.tv_save_remark))
        val history = (Jobs.follow(Jobs.next()) as HistoryRemarkActivity)
        await { rowViews(list(history)).size == 2 }
        // Saving opens the remark history with two rows; the new remark comes first and holds both
        // its text and its type.
        assertTrue(text(rowViews(list(history))[0]), text(rowViews(list(history))[0]).let { it.contains("已加微信，发了课程表") && it.contains("微信沟通") })
        Jobs.clickRow(list(fans), "陈晨", R.id.iv_collect) // the row's history icon
        // The row's iv_collect icon also opens the fan's remark history.
        assertEquals(HistoryRemarkActivity::class.java.name, Jobs.next(fans).component?.className)

        val birthdays = start<BirthdayTintActivity>() // 王芳's birthday is in three days
        // The birthday screen holds several BirthdayFragment instances; the one whose type is 2 is
        // expected to list the birthday three days ahead.
        val coming = birthdays.supportFragmentManager.fragments.filterIsInstance<BirthdayFragment>().first { it.type == 2 }
        await { rowViews(coming.requireView().findViewById(R.id.rv_show)).any { text(it).contains("王芳") } }
    }

    @Test
    fun theBusinessCardShowsTheNumberAndMottoTheStaffSaved() {
        Jobs.login(Jobs.STAFF)
        val card = start<MyVisitingCardActivity>()
        fun field(screen: MyVisitingCardActivity, id: Int) = screen.findViewById<EditText>(id).text.toString()
        await { field(card, R.id.et_my_motto) == "用心服务每一位学员" }
        card.findViewById<EditText>(R.id.et_my_phone).setText("13900000002") // the number students should call
        card.findViewById<EditText>(R.id.et_my_motto).setText("有问必答")
        tap(card.findViewById(R.id.iv_qr_code))
        // Tapping the QR image opens the picker, and Jobs.pickPhotos hands it one photo.
        Jobs.pickPhotos(Jobs.photo("wx_qr.jpg")) // the WeChat QR code, uploaded
        // the picker's tap guard (a static) would outlive the test and refuse the next test's first pick
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // The test waits for the upload to fill imgUrl before saving.
        await { !card.imgUrl.isNullOrEmpty() }
        tap(card.findViewById(R.id.tv_save))
        await { Jobs.toast() == "保存成功" }

        // A second card screen loads from the server again, so its fields show what the save
        // stored.
        val again = start<MyVisitingCardActivity>()
        await { field(again, R.id.et_my_motto) == "有问必答" }
        assertEquals("13900000002", field(again, R.id.et_my_phone))
    }
}
