/*
 * Shows a list of DownInfo download records in a RecyclerView, each row with a name, a type icon
 * picked from the URL's extension, a formatted size and an optional checkbox. setNewData supplies
 * the list and switches edit mode, which decides whether the checkboxes show. Row taps, checkbox
 * changes and delete taps all go to one OnItemClickListener through safe calls, so until
 * setOnItemClickListener is called these events are dropped.
 */
package cn.dranerex.school.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.mvp.presenter.PreviewPresenter
import cn.dranerex.school.utils.FileUtil

import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.Debuger

class DownLoadInfoAdapter : RecyclerView.Adapter<DownLoadInfoAdapter.ViewHolder>() {

    /**
     * Held by reference, not copied: checkbox changes write isChecked straight into the caller's
     * DownInfo objects.
     */
    private var data: ArrayList<DownInfo>? = null

    private var isEditor = false

    private var isSelectAll = false

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * isEditor defaults to false, so a plain refresh hides the checkboxes; the whole list is
     * rebound through notifyDataSetChanged.
     */
    fun setNewData(list: ArrayList<DownInfo>, isEditor: Boolean = false) {
        data = list
        this.isEditor = isEditor
        Debuger.print("data.size == ${data?.size}")
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_dwoninfo, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val downInfo: DownInfo? = data?.get(position)
        Debuger.print("onBindViewHolder ----->" + downInfo?.name)
        // countLength and isChecked are asserted non-null with !!, so a DownInfo lacking either
        // throws during binding.
        val length: String = FileUtil.getBytesString(downInfo?.countLength!!)
        holder.tv_downinfo_name.text = downInfo?.name
        val downInfoFormat = PreviewPresenter.extensionToImage(downInfo?.url?.pathExtension())
        // Null or zero means no icon resource matched the extension; the ImageView then keeps
        // whatever drawable it already has.
        if (downInfoFormat != null && downInfoFormat != 0) {
            holder.iv_downloadIcon.setImageResource(downInfoFormat)
        }
        holder.tv_downinfo_size.text = "大小：${length}"
        if (isEditor) {
            holder.cb_downloadInfo.visibility = View.VISIBLE
        } else {
            holder.cb_downloadInfo.visibility = View.GONE
        }
        // Detach the previous listener first: a recycled holder still carries the one bound to its
        // old item, and setting isChecked below would otherwise write into that item and fire
        // onItemCheck.
        holder.cb_downloadInfo.setOnCheckedChangeListener(null)
        //设置子view的状态
        if (downInfo?.isChecked!!) {
            //把子view更改为对应状态
            holder.cb_downloadInfo.isChecked = true
        } else {
            holder.cb_downloadInfo.isChecked = false
        }

        holder.cb_downloadInfo.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                downInfo?.isChecked = isChecked
                onItemClickListener?.onItemCheck()

            }

        })
        // position is captured at bind time, and only a row whose state is DownState.FINISH
        // reports a click; rows in any other state ignore taps.
        holder.rl_item.setOnClickListener {

            val state: DownState? = data?.get(position)?.state
            Debuger.print("getState = ${state}")
            //下载完成才能打开文件查看
            if (data?.get(position)?.state == DownState.FINISH) {
                onItemClickListener?.onItemClick(position)
            }

        }

        // Any exception from the lookup or the listener, such as data being null, is printed and
        // swallowed.
        holder.btn_del.setOnClickListener {
            try {
                onItemClickListener?.onDelItem(data!!.get(position), position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btn_del: Button = itemView.findViewById(R.id.btn_del)
        var rl_item: RelativeLayout = itemView.findViewById(R.id.rl_item)
        var cb_downloadInfo: CheckBox = itemView.findViewById(R.id.cb_downloadInfo)
        var tv_downinfo_name: TextView = itemView.findViewById(R.id.tv_downinfo_name)
        var tv_downinfo_size: TextView = itemView.findViewById(R.id.tv_downinfo_size)
        var iv_downloadIcon: ImageView = itemView.findViewById(R.id.iv_downloadIcon)
    }


    /**
     * onItemCheck carries no arguments; the receiver reads isChecked from the DownInfo objects it
     * passed to setNewData.
     */
    interface OnItemClickListener {
        fun onDelItem(downInfo: DownInfo, position: Int)
        fun onItemClick(position: Int)
        fun onItemCheck()
    }
}
