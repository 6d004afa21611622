package cn.dranerex.school.base.http.downloadfile

import cn.dranerex.school.LocalServer
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.waitFor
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
        val content = ByteArray(100_000) { (it % 251).toByte() }
        LocalServer.answer = { _, headers ->
            val from = headers["range"]?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            LocalServer.Reply(if (from > 0) 206 else 200, content.copyOfRange(from, content.size))
        }
        val file = File(DisposalApp.app!!.cacheDir, "material.pdf").apply { writeBytes(content.copyOf(40_000)) }
        val info = DownInfo().apply {
            url = LocalServer.url + "files/material.pdf"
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
        waitFor { done }

        assertEquals("bytes=40000-", LocalServer.lastHeaders["range"])
        assertArrayEquals(content, file.readBytes())
        assertTrue(progress.first() > 40_000 && progress.zipWithNext().all { (a, b) -> a <= b })
        val kept = DbDownUtil.getInstance().queryDownByUrl(info.url)!!
        assertEquals(DownState.FINISH, kept.state)
        assertEquals(100_000L, kept.readLength)
        assertEquals(100_000L, kept.countLength)
    }
}
