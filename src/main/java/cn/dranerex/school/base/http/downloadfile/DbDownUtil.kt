/*
 * Stores DownInfo records in SQLite, one row per download URL, behind one lazily built instance.
 * Writes turn the fields into columns through values, and reads rebuild a DownInfo from a cursor
 * through read. update and delete match rows by URL, while the query helpers match one column and
 * return rows in id order.
 */
package cn.dranerex.school.base.http.downloadfile

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.dranerex.school.scheduler.DisposalApp

/** The downloads, one row per URL in the table `down_info` of downloads.db. */
class DbDownUtil private constructor(context: Context) :
    SQLiteOpenHelper(context, "downloads.db", null, 1) {

    companion object {
        private const val TABLE = "down_info"

        @Volatile
        private var instance: DbDownUtil? = null

        @JvmStatic
        fun getInstance(): DbDownUtil = instance ?: synchronized(this) {
            // Double-checked locking on the volatile field builds the helper once with the
            // application; it throws while DisposalApp.app is null.
            instance ?: DbDownUtil(DisposalApp.app!!).also { instance = it }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The UNIQUE url is what lets save replace an earlier row of the same URL; the NOT NULL
        // columns are the ones read with !! below.
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, save_path TEXT, name TEXT, " +
                "count_length INTEGER NOT NULL, read_length INTEGER NOT NULL, state_inte INTEGER NOT NULL, signal_file_path TEXT, " +
                "video_id TEXT, courseware_id INTEGER, room_id TEXT, schedule_id INTEGER, session_id INTEGER, " +
                "file_type INTEGER NOT NULL, download_type INTEGER NOT NULL, speed INTEGER, update_progress INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Stores [info] (replacing the row of the same URL) and gives it its row id. */
    fun save(info: DownInfo) {
        // CONFLICT_REPLACE deletes the earlier row and inserts a new one, so the id changes; a
        // failed insert returns -1, which is then stored as the id.
        info.id = writableDatabase.insertWithOnConflict(TABLE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun update(info: DownInfo?) {
        info ?: return
        writableDatabase.update(TABLE, values(info), "url = ?", arrayOf(info.url ?: ""))
    }

    fun deleteDowninfo(info: DownInfo?) {
        info ?: return
        writableDatabase.delete(TABLE, "url = ?", arrayOf(info.url ?: ""))
    }

    fun deleteAllDowninfo() {
        writableDatabase.delete(TABLE, null, null)
    }

    fun queryDownByUrl(url: String?): DownInfo? = query("url = ?", url).firstOrNull()

    fun queryDownByFileType(fileType: Int): List<DownInfo> = query("file_type = ?", fileType)

    fun queryDownByVideoId(videoId: String?): DownInfo? = query("video_id = ?", videoId).firstOrNull()

    fun queryDownByCoursewareId(coursewareId: Long?): DownInfo? = query("courseware_id = ?", coursewareId).firstOrNull()

    /**
     * The argument is passed as text, so a null becomes the string "null" and an Int or Long
     * becomes its decimal digits; the cursor is closed by use.
     */
    private fun query(where: String, arg: Any?): List<DownInfo> =
        readableDatabase.query(TABLE, null, where, arrayOf(arg.toString()), null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) read(c) else null }.toList()
        }

    private fun values(info: DownInfo) = ContentValues().apply {
        put("url", info.url)
        put("save_path", info.savePath)
        put("name", info.name)
        put("count_length", info.countLength)
        put("read_length", info.readLength)
        put("state_inte", info.stateInte)
        put("signal_file_path", info.signalFilePath)
        put("video_id", info.videoId)
        put("courseware_id", info.coursewareId)
        put("room_id", info.roomId)
        put("schedule_id", info.scheduleId)
        put("session_id", info.sessionId)
        put("file_type", info.fileType)
        put("download_type", info.downloadType)
        put("speed", info.speed)
        put("update_progress", info.updateProgress)
    }

    private fun read(c: Cursor) = DownInfo().apply {
        // Nullable INTEGER columns read back as null rather than 0.
        fun long(column: String) = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getLong(it) }
        fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
        id = long("id")!!
        url = text("url")
        savePath = text("save_path")
        name = text("name")
        countLength = long("count_length")!!
        readLength = long("read_length")!!
        stateInte = long("state_inte")!!.toInt()
        signalFilePath = text("signal_file_path") ?: ""
        videoId = text("video_id")
        coursewareId = long("courseware_id")
        roomId = text("room_id")
        scheduleId = long("schedule_id")
        sessionId = long("session_id")
        fileType = long("file_type")!!.toInt()
        downloadType = long("download_type")!!.toInt()
        speed = long("speed")
        // ContentValues stores the Boolean as 1 or 0, so only 1 reads back as true.
        updateProgress = long("update_progress") == 1L
    }
}
