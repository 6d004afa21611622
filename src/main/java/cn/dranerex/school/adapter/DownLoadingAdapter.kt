package cn.dranerex.school.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.utils.FileUtil

import com.baijiayun.download.DownloadManager
import com.baijiayun.download.DownloadTask

/**
 * The unfinished downloads of DownloadingActivity: name, bytes so far, progress and state per row,
 * a checkbox per row in editor mode. Tapping a row's state pauses or resumes that download;
 * setStartOrPaus does it for all. Files (fileType 0, 1) go through HttpDownManager, videos
 * (fileType 2) are tasks of the live SDK's DownloadManager. A file that finishes is handed to
 * onItemRemove.
 */
class DownLoadingAdapter : RecyclerView.Adapter<DownLoadingAdapter.ViewHolder>() {

    private var context: Context? = null

    /** The caller's list, kept by reference: the activity removes rows from it and then notifies. */
    private var data: ArrayList<DownInfo>? = null

    private var isEditor = false

    private var onItemClickListener: OnItemClickListener? = null

    /** Replaces the rows; leaving out isEditor turns editor mode off. */
    fun setNewData(ctx: Context, list: ArrayList<DownInfo>, isEditor: Boolean = false) {
        context = ctx
        data = list
        this.isEditor = isEditor
        notifyDataSetChanged()
    }

    /** true pauses every download of the list, false starts (resumes) every one. */
    fun setStartOrPaus(isPause: Boolean) {
        data?.forEach { if (isPause) pause(it) else start(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_downloading, parent, false))

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data?.get(position) ?: return
        holder.tv_name.text = info.name
        holder.tv_size.text = "${FileUtil.getBytesString(info.readLength)}/${FileUtil.getBytesString(info.countLength)}"
        // 512 of 2048 bytes gives 25; an unknown length (0) gives 0.
        holder.pb_progress.progress = if (info.countLength > 0) (info.readLength * 100 / info.countLength).toInt() else 0
        holder.tv_state.text = when {
            isPaused(info) -> "已暂停"
            info.stateInte == DownState.ERROR.state -> "下载失败"
            else -> "下载中"
        }
        holder.cb_select.visibility = if (isEditor) View.VISIBLE else View.GONE
        // The listener is cleared before the box is set, so setting it does not count as a tap.
        holder.cb_select.setOnCheckedChangeListener(null)
        holder.cb_select.isChecked = info.isChecked
        holder.cb_select.setOnCheckedChangeListener { _, isChecked ->
            info.isChecked = isChecked
            onItemClickListener?.onItemCheck()
        }
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition) }
        holder.tv_state.setOnClickListener {
            // A paused, stopped or failed download starts again; a running one pauses.
            if (isPaused(info) || info.stateInte == DownState.ERROR.state) start(info) else pause(info)
            notifyItemChanged(holder.adapterPosition)
        }
    }

    private fun isPaused(info: DownInfo) =
        info.stateInte == DownState.PAUSE.state || info.stateInte == DownState.STOP.state

    private fun start(info: DownInfo) {
        if (info.stateInte == DownState.FINISH.state) return
        if (info.fileType == 2) {
            videoTask(info)?.start()
            info.state = DownState.DOWN
            DbDownUtil.getInstance().update(info)
        } else {
            info.listener = rowListener()
            HttpDownManager.getInstance().startDown(info)
        }
    }

    private fun pause(info: DownInfo) {
        if (info.stateInte == DownState.FINISH.state || isPaused(info)) return
        // Stopping keeps what was written; a later start resumes from there.
        if (info.fileType == 2) videoTask(info)?.pause() else HttpDownManager.getInstance().remove(info)
        info.state = DownState.PAUSE
        DbDownUtil.getInstance().update(info)
    }

    /** The SDK task of a video: by roomId for a playback (downloadType 1), else by videoId. */
    private fun videoTask(info: DownInfo): DownloadTask? {
        val ctx = context ?: return null
        return DownloadManager.getInstance(ctx)?.allTasks?.lastOrNull {
            if (info.downloadType == 1) it.videoDownloadInfo.roomId == info.roomId.toLong()
            else it.videoDownloadInfo.videoId == info.videoId.toLong()
        }
    }

    /** Redraws the row of a file download as it goes, and hands it to onItemRemove once finished. */
    private fun rowListener() = object : HttpDownOnNextListener<DownInfo>() {
        override fun onStart(downInfo: DownInfo) = refresh(downInfo)
        override fun updateProgress(downInfo: DownInfo) = refresh(downInfo)
        override fun onError(e: Throwable, downInfo: DownInfo) = refresh(downInfo)
        override fun onPuase(t: DownInfo?) {
            t?.let { refresh(it) }
        }
        override fun onComplete(downInfo: DownInfo) {
            val position = data?.indexOf(downInfo) ?: -1
            if (position >= 0) onItemClickListener?.onItemRemove(position)
        }
    }

    private fun refresh(info: DownInfo) {
        val position = data?.indexOf(info) ?: -1
        if (position >= 0) notifyItemChanged(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cb_select: CheckBox = itemView.findViewById(R.id.cb_downloading)
        var tv_name: TextView = itemView.findViewById(R.id.tv_downloading_name)
        var tv_size: TextView = itemView.findViewById(R.id.tv_downloading_size)
        var pb_progress: ProgressBar = itemView.findViewById(R.id.pb_downloading)
        var tv_state: TextView = itemView.findViewById(R.id.tv_downloading_state)
    }

    /**
     * onItemClick: a row was tapped; onItemCheck: a checkbox changed; onItemRemove: the download at
     * that position has finished and leaves the list.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onItemCheck()
        fun onItemRemove(position: Int)
    }
}
