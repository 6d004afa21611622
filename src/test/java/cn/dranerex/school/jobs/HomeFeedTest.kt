/*
 * Drives HomeActivity with nobody logged in and checks where its news list and hot-course grid
 * lead. Each test waits with Jobs.await until the backend's answer has filled the list or grid,
 * then taps an entry. It reads the intent from Jobs.next without opening the target screen.
 */
package cn.dranerex.school.jobs

import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.mvp.controller.activity.HomeActivity
import cn.dranerex.school.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed (首页): news that open in the app, the hot courses, kept for the next start; no login needed. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule
    val store = Jobs.FreshStart()

    @Test
    fun theNewsShowAndAStoryOpensInTheAppAndTheFeedIsKept() {
        val home = Jobs.start(HomeActivity::class.java)
        assertEquals("晨光书院", home.findViewById<TextView>(R.id.title_component).text.toString())
        val news = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The rows exist only once the feed request answers, so the test polls instead of reading
        // the list at once.
        Jobs.await { Jobs.rows(news).flatten().contains("学员故事：边工作边学习") }
        Jobs.clickRow(news, "学员故事：边工作边学习")
        val story = Jobs.next(home)
        assertEquals(H5TopIcActivity::class.java.name, story.component?.className)
        assertTrue(story.getStringExtra("url")!!.startsWith(Constant.BASE_H5_URL + "inApp/newsDetail?scholarshipId=2&auth="))
        // By the time a story is tapped, the home screen must have stored something in SPUtil
        // under this key.
        assertTrue(SPUtil.contains(home, "AiHuaGuangBoZhan"))
    }

    @Test
    fun aHotCourseOpensItsPageToShare() {
        val home = Jobs.start(HomeActivity::class.java)
        val grid = home.findViewById<GridView>(R.id.new_home_excellent_course_gv)
        Jobs.await { grid.adapter.count == 3 }
        // performItemClick calls the grid's item listener directly, here with position 1 and id 1,
        // the second of the three courses, with no touch needed.
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        val page = Jobs.next(home)
        assertEquals(Constant.BASE_H5_URL + "inApp/popularCourses?dictId=2", page.getStringExtra("url"))
        assertTrue(page.getBooleanExtra("showShare", false))
        assertEquals("我正在晨光书院学习《大学英语》哟！老师讲的课真不错哦！", page.getStringExtra("title"))
    }
}
