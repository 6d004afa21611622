package cn.dranerex.school.base

import android.app.Activity
import android.os.Looper
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.communication.response.LoginModel
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Paging over a refresh layout, and the request fields makeCustomerIdMap builds. */
@RunWith(RobolectricTestRunner::class)
class RefreshControllerTest {
    private val app get() = DisposalApp.app!!

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun firstPageReplacesNextPagesAppendAShortPageEndsLoadingMore() {
        val layout = SmartStateRefreshLayout(app)
        Robolectric.setupActivity(Activity::class.java).setContentView(layout)
        val controller = RefreshController(layout).apply { setControllerPageSize(2) }
        val shown = mutableListOf<String>()
        val askedPages = mutableListOf<String?>()
        var next = listOf<String>()
        controller.setRefreshEvent {
            askedPages += makeCustomerIdMap(refreshController = controller)["pageNum"]
            controller.finishRefresh(true, next) { isRefresh, page ->
                if (isRefresh) shown.clear()
                shown += page
            }
        }

        next = listOf("a", "b"); layout.autoRefresh(); settle()
        next = listOf("c", "d"); layout.autoLoadMore(); settle()
        next = listOf("e"); layout.autoLoadMore(); settle()
        assertEquals(listOf("a", "b", "c", "d", "e"), shown)
        assertFalse(layout.autoLoadMore())

        next = listOf("x", "y"); layout.autoRefresh(); settle()
        assertEquals(listOf("x", "y"), shown)
        assertEquals(listOf("1", "2", "3", "1"), askedPages)
    }

    @Test
    fun makeCustomerIdMapAddsTheUserAndThePagingFields() {
        app.currentUser = LoginModel("token-1", "2020-01-01", "1", "0", "13800000000", null, 0, 42L, "Real", null,
            null, null, null, null, null, "0", "Nick", 1, "u1")
        val controller = RefreshController(SmartStateRefreshLayout(app)).apply { setControllerPageSize(20) }

        val fields = makeCustomerIdMap("learnId" to 7, "none" to null, refreshController = controller)

        assertEquals(mapOf("customerId" to "42", "learnId" to "7", "pageNum" to "1", "pageSize" to "20"), fields)
    }
}
