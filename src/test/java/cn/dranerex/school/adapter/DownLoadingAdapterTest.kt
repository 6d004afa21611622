/*
 * A Robolectric test of DownLoadingAdapter pausing all and starting all on one half-done download.
 * A MockWebServer serves a 50,000-byte body and answers an open Range header with 206 and the
 * remaining bytes; while stall is set, it holds each answer for a second. The file and its
 * DbDownUtil record start at 20,000 bytes in DOWN state. As the test drives it,
 * setStartOrPaus(false) starts and setStartOrPaus(true) pauses. The second start must resume from
 * byte 20,000, complete the file and remove row 0 through onItemRemove.
 */
package cn.dranerex.school.adapter

import android.os.Looper
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.jobs.Jobs
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** 全部暂停 / 全部开始 of DownloadingActivity on a file download. */
@RunWith(RobolectricTestRunner::class)
class DownLoadingAdapterTest {

    @Test
    fun pausingAllKeepsTheBytesAndStartingAllResumesAndHandsTheFinishedRowOn() {
        // Each byte is its index mod 251, so a resume from the wrong offset changes the file and
        // fails the final array comparison.
        val content = ByteArray(50_000) { (it % 251).toByte() }
        var stall = true
        var range: String? = null
        val files = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // Holding the answer for 1 s keeps the request open long enough for the pause
                    // to land before any byte arrives.
                    if (stall) Thread.sleep(1_000)
                    range = request.getHeader("Range")
                    // Example: Range bytes=20000- gives from 20000, code 206 and the last 30,000
                    // bytes, while no Range gives 200 and the whole body.
                    val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
                    return MockResponse().setResponseCode(if (from > 0) 206 else 200).setBody(Buffer().write(content.copyOfRange(from, content.size)))
                }
            }
        }
        val app = DisposalApp.app!!
        val file = File(app.cacheDir, "courseware.pdf").apply { writeBytes(content.copyOf(20_000)) }
        val info = DownInfo().apply {
            url = files.url("files/courseware.pdf").toString()
            savePath = file.path
            readLength = 20_000
            state = DownState.DOWN
        }
        DbDownUtil.getInstance().save(info)
        val removed = mutableListOf<Int>()
        val adapter = DownLoadingAdapter().apply {
            setOnItemClickListener(object : DownLoadingAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {}
                override fun onItemCheck() {}
                override fun onItemRemove(position: Int) { removed += position }
            })
            setNewData(app, arrayListOf(info))
        }

        adapter.setStartOrPaus(false) // the server holds its answer back
        adapter.setStartOrPaus(true)
        // Waits past the 1 s stall before running the main looper, so the held answer has been
        // dealt with before the checks.
        Thread.sleep(1_500)
        shadowOf(Looper.getMainLooper()).idle()
        // Still 20,000 bytes: nothing from the held answer was written after the pause.
        assertEquals(20_000L, file.length())
        assertEquals(DownState.PAUSE, DbDownUtil.getInstance().queryDownByUrl(info.url)!!.state)

        stall = false
        adapter.setStartOrPaus(false)
        // The finished download is reported through onItemRemove, so waiting for a removed row
        // means the download is done.
        Jobs.await { removed.isNotEmpty() }
        files.shutdown()

        assertEquals(listOf(0), removed)
        // The resume asked for exactly the bytes after the 20,000 already on disk.
        assertEquals("bytes=20000-", range)
        assertArrayEquals(content, file.readBytes())
        assertEquals(DownState.FINISH, DbDownUtil.getInstance().queryDownByUrl(info.url)!!.state)
    }
}
