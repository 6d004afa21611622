/*
 * A classic list adapter for hot courses, built for AdapterView widgets rather than RecyclerView.
 * It reuses row views through a ViewHolder stored in each view's tag. Data is replaced through
 * setNewData, which stores the given list itself and redraws. A null list counts as zero rows.
 */
package cn.dranerex.school.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.widget.GlideUtil
import java.util.ArrayList

class NewHomeHotCourseAdapter : BaseAdapter() {
    /**
     * Assigning this property directly skips notifyDataSetChanged; setNewData does both.
     */
    var dataList: ArrayList<HotCourseInfo>? = null

    fun setNewData(list: ArrayList<HotCourseInfo>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        var mViewHolder: ViewHolder? = null
        val mInfo = if (dataList == null) null else dataList!![position]
        // A new view is inflated when none is offered for reuse; a reused view brings back the
        // holder it was tagged with.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent?.context).inflate(R.layout.item_new_home_excellent_course, parent, false)
        } else {
            mViewHolder = convertView.tag as ViewHolder?
        }

        // Views are looked up only when there is no holder yet, which is the case for freshly
        // inflated views.
        if (mViewHolder == null) {
            mViewHolder = ViewHolder()
            mViewHolder.item_name = convertView?.findViewById(R.id.item_name) as TextView?
            mViewHolder.study_count = convertView?.findViewById(R.id.study_count) as TextView?
            mViewHolder.img = convertView?.findViewById(R.id.img) as ImageView?
        }
        // With no item, the concatenation adds the text "null" to the host prefix.
        val url = "https://static.edu-portal.example/" + (mInfo?.firstPhoto)
        GlideUtil.intoView(mViewHolder.img,url,0f)
        mViewHolder.item_name?.text = mInfo?.dictName
        // The number of learners is followed by a fixed suffix; with no item, the text starts with
        // "null".
        mViewHolder.study_count?.text = ((if (mInfo == null) null else mInfo.doingNum).toString() + "人正在学习")

        // Tagging the view is what lets a later getView call for this view skip the lookups.
        convertView?.tag = mViewHolder
        return convertView
    }

    override fun getItem(position: Int): HotCourseInfo? {
        return if (dataList == null) null else dataList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (dataList == null) 0 else dataList!!.size
    }

    class ViewHolder {
        var img: ImageView? = null
        var item_name: TextView? = null
        var study_count: TextView? = null
    }
}
