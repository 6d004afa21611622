/*
 * Fills one remark row in one of two layouts chosen by mDataType. Type 1 shows only tv_time2. Any
 * other type shows tv_time and a category tag, coloured green or red by whether type is "1" and
 * labelled from the attached dictionary. Both time views are written on every bind, whichever is
 * visible.
 */
package cn.dranerex.school.adapter

import android.graphics.Color

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.HistoryRemarkResp

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

class HistoryRemarkAdapter : BaseAdapter<HistoryRemarkResp>(R.layout.item_history_remark) {
    override fun convert(helper: BaseViewHolder, item: HistoryRemarkResp) {
        // Each branch sets the visibility of all three views, so a recycled row does not keep the
        // other layout's state.
        if (item.mDataType == 1){
            helper.setVisible(R.id.tv_sort,false)
            helper.setVisible(R.id.tv_time,false)
            helper.setVisible(R.id.tv_time2,true)
        }else{
            helper.setVisible(R.id.tv_time2,false)
            helper.setVisible(R.id.tv_time,true)
            helper.setVisible(R.id.tv_sort,true)
            if (item.type=="1"){
                helper.setTextColor(R.id.tv_sort, Color.parseColor("#3ECA7B"))
                helper.setBackgroundRes(R.id.tv_sort,R.drawable.shape_e6f9f2_r20)
            }else{
                helper.setTextColor(R.id.tv_sort, Color.parseColor("#F76F6F"))
                helper.setBackgroundRes(R.id.tv_sort,R.drawable.shape_feeaea)
            }
            // The label comes from the dictionary entry whose dictValue equals type. If several
            // match, the last one wins. If none match or the dictionary is null, the label is empty.
            helper.setText(R.id.tv_sort,"")
            item.mDicInfo?.body?.forEach {
                if (it.dictValue == item.type){
                    helper.setText(R.id.tv_sort,it.dictName)
                }
            }

        }
        // createTime is read as epoch milliseconds and shown to the minute. The same string goes
        // into both time views.
        helper.setText(R.id.tv_time,TimeUtils.millis2String(item.createTime,SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)))
        helper.setText(R.id.tv_time2,TimeUtils.millis2String(item.createTime,SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)))
        helper.setText(R.id.tv_remark,item.remark)
        // Clicks on sl_show go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.sl_show)
    }
}
