/*
 * Checks that a download resumes from where it stopped. A file holding the first 40000 bytes and a
 * saved DownInfo with readLength 40000 set up a download stopped part way. A MockWebServer serves
 * the rest of the content for a Range request, and a listener records progress and completion.
 * After startDown, the test compares the whole file, the Range sent, the progress order and the
 * record saved by DbDownUtil.
 */
package cn.dranerex.school.base.http.downloadfile

import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.jobs.Jobs
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HttpDownManagerTest {

    @Test
    fun aDownloadResumesWhereItStoppedReportsItsProgressAndIsKeptFinished() {
        // Each byte is its index mod 251, so the bytes vary along the file and a chunk written at
        // the wrong offset fails the array comparison.
        val content = ByteArray(100_000) { (it % 251).toByte() }
        var range: String? = null
        val files = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    range = request.getHeader("Range")
                    // Reads the start offset from a header such as bytes=40000-, or uses 0 when
                    // there is no header. It then answers 206 with the tail from that offset, or
                    // 200 with the whole body.
                    val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
                    return MockResponse().setResponseCode(if (from > 0) 206 else 200).setBody(Buffer().write(content.copyOfRange(from, content.size)))
                }
            }
        }
        val file = File(DisposalApp.app!!.cacheDir, "material.pdf").apply { writeBytes(content.copyOf(40_000)) }
        val info = DownInfo().apply {
            url = files.url("files/material.pdf").toString()
            savePath = file.path
            readLength = 40_000
            updateProgress = true
        }
        DbDownUtil.getInstance().save(info)
        val progress = mutableListOf<Long>()
        var done = false
        info.listener = object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(t: DownInfo) {}
            override fun updateProgress(t: DownInfo) { progress += t.readLength }
            override fun onComplete(t: DownInfo) { done = true }
            override fun onError(e: Throwable, t: DownInfo) = throw e
        }

        HttpDownManager.getInstance().startDown(info)
        Jobs.await { done }
        files.shutdown()

        // range keeps the header of the last request, and it must start at byte 40000, matching
        // readLength.
        assertEquals("bytes=40000-", range)
        assertArrayEquals(content, file.readBytes())
        // The first reported length is already past the 40000 bytes on disk, and no later value is
        // smaller than the one before it.
        assertTrue(progress.first() > 40_000 && progress.zipWithNext().all { (a, b) -> a <= b })
        val kept = DbDownUtil.getInstance().queryDownByUrl(info.url)!!
        assertEquals(DownState.FINISH, kept.state)
        // Both lengths saved must equal the full 100000 bytes.
        assertEquals(100_000L, kept.readLength)
        assertEquals(100_000L, kept.countLength)
    }
}
