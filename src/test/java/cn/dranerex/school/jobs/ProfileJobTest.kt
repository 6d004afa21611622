package cn.dranerex.school.jobs

import android.content.Intent
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.jobs.Jobs2.start
import cn.dranerex.school.mvp.controller.activity.MyTeachActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23 edit profile, my teacher. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest {

    private fun shown(screen: MyTeachActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun myTeacherShowsTheAssignedTeacherAndDialsHim() {
        Jobs2.login(Jobs2.STUDENT) // user from a real login reply (LoginPresenter)
        val screen = start<MyTeachActivity>()
        Jobs2.until { shown(screen, R.id.teach_name_1).contains("李明") }

        assertEquals("李明  13800000002", shown(screen, R.id.teach_name_1))
        assertEquals("学历规划师", shown(screen, R.id.teacher_relation))
        Jobs2.tap(screen.findViewById(R.id.call_1))
        val dial = Jobs2.started()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000002", dial.dataString)
    }

    @Test
    fun aUserWithoutTeacherGetsTheSchoolLine() {
        Jobs2.login("13800000004") // user from a real login reply; the server has no teacher for him
        val screen = start<MyTeachActivity>()
        Jobs2.until { shown(screen, R.id.teach_name_1).contains("400") }

        assertEquals("示例学堂  400-555-0100", shown(screen, R.id.teach_name_1))
    }
}
