/*
 * Binds a user's work orders (feedback tickets), one card per WorkOrderResp. Each card shows its
 * title, its sponsor's avatar, name and date, the decoded content and a status label. Attached
 * images fill a nested three-column grid, and tapping an image opens a full-screen preview of all
 * the card's images at the tapped index. bindActivity must be called before rows bind, because the
 * grid, the status styling and the preview all use that Activity.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.WorkOrderResp
import cn.dranerex.school.utils.NumToChineseUtils
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.luck.picture.lib.entity.LocalMedia
import java.text.SimpleDateFormat
import java.util.Locale

class MyWorkOrderAdapter : BaseAdapter<WorkOrderResp>(R.layout.my_work_order_item_new) {

    /**
     * Null until bindActivity is called; every use goes through a safe call.
     */
    var mActivity: Activity? = null

    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity

    }

    override fun convert(helper: BaseViewHolder, item: WorkOrderResp) {
        // Any exception while binding stops the rest of this card's binding and is only printed.
        try {
                helper.getView<RecyclerView>(R.id.item_list)?.layoutManager = GridLayoutManager(mActivity,3)
                // A new image adapter is created on every bind, so a recycled card never keeps the
                // previous card's images or listener.
                val mSelectPicBigAdaper = SelectPicBigAdapter()
                helper.getView<RecyclerView>(R.id.item_list)?.adapter = mSelectPicBigAdaper

                val list = java.util.ArrayList<String>()
                item.annexList.forEach {
                    // Paths that already start with http are used as they are; every other path is
                    // joined onto the static file host, so "a/b.jpg" becomes the host prefix plus
                    // "a/b.jpg".
                    if (it.startsWith("http")){
                        list.add(it)
                    }else {
                        list.add("https://static.edu-portal.example/"+it)
                    }
                }
                mSelectPicBigAdaper.setNewData(list)

                // Registers the card body for the outer adapter's item-child click listener.
                helper.addOnClickListener(R.id.ll_item)

            helper.getView<TextView>(R.id.item_my_work_order_title)
                ?.setText("${item.wdTitle}")

            val headerUrl = item.wdSponsorImg
            // An absolute URL loads straight into a circular image, and a relative path is
            // prefixed with the static host. An empty or null value falls back to a bundled icon:
            // one icon for sponsor type 1, another for any other type.
            if (!headerUrl.isNullOrEmpty() && headerUrl.startsWith("http")) {
                GlideUtil.intoCircleView(helper.getView<ImageView>(R.id.item_my_work_order_avator),headerUrl)
            } else {
               if (headerUrl.isNullOrEmpty()){
                   if (item.wdSponsorType == 1){
                       helper.setImageResource(R.id.item_my_work_order_avator,R.mipmap.icon_aihua_student) //头像
                   }else{
                       helper.setImageResource(R.id.item_my_work_order_avator,R.mipmap.icon_aihua) //头像
                   }
               }else {
                   GlideUtil.intoCircleView(helper.getView<ImageView>(R.id.item_my_work_order_avator),"https://static.edu-portal.example/"+headerUrl)
               }
            }

            // wdSponsorTime is taken as epoch milliseconds and shown as a date only, with
            // Locale.CHINA.
            helper.getView<TextView>(R.id.item_my_work_order_time)?.text = TimeUtils.millis2String(item.wdSponsorTime, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
            helper.getView<TextView>(R.id.item_my_work_order_name)?.text = "发起人:${item.wdSponsorName}"
            EncodeUtils.base64Decode(item.wdContent)
            helper.getView<TextView>(R.id.tv_work_order_problem)?.setText(EncodeUtils.decodeToString(item.wdContent))
            val workOrderSubType = item.wdContent
            // Status 3 gets the ended label on the grey shape; every other status value gets the
            // in-progress label. Without an Activity the background is set to null and the text
            // colour is not changed.
            if (item.wdStatus == 3){
                Debuger.print("==========已结束")
                helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.setText("已结束")
                helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.background = mActivity?.resources?.getDrawable(R.drawable.shape_c4c4c4_2)
                val typeColor = mActivity?.resources?.getColor(R.color.white)
                typeColor?.let {
                    helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.setTextColor(it)
                }
            } else {
                helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.setText("处理中")
                helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.background = mActivity?.resources?.getDrawable(R.drawable.shape_ffac43)
                val typeColor = mActivity?.resources?.getColor(R.color.white)
                typeColor?.let {
                    helper.getView<TextView>(R.id.tv_item_my_work_order_status)?.setTextColor(it)
                }
            }
            mSelectPicBigAdaper.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val doubleClickInterrupt = true
                    // header rows shift the data position
                    var pos = position
                    // Only one is subtracted, whatever the header count; with a header, a tap at
                    // position 2 opens image 1.
                    if (adapter.headerLayoutCount >0){
                        pos -= 1
                    }
                    val viewId = view.id
                    // A repeated tap within the double-click window is ignored, so the preview is
                    // not opened twice.
                    if (doubleClickInterrupt &&  isDoubleClick()){
                        return
                    }
                    Debuger.print("setItemClick"+pos+"  posi:"+position)
                    // The only branch is else, so a tap on any child view opens the preview.
                    when (viewId) {
                        else -> {
                            val data = adapter.data
                            val list = java.util.ArrayList<LocalMedia>()
                            // Every entry of the grid adapter's data is cast to String and wrapped
                            // as a LocalMedia, keeping grid order so pos points at the tapped
                            // image.
                            data.forEach {
                                val localMedia = LocalMedia()
                                localMedia.setPath(it as String)
                                list.add(localMedia)
                            }
                            mActivity?.let { PictureSelectorUtils.showBrownImages(it,pos,list)

                            }
                        }
                    }
                }
            })


        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Maps a stage code to a label: "0" is received, "1" is following up, and any other number n
     * is shown as handling round n - 2, so "3" passes 1 to formatInteger. A non-numeric code makes
     * toInt throw, and the result is then an empty string.
     */
    fun getWorkOrderSubType(workOrderSubType: String):String {
        try {
            if (workOrderSubType == "0"){
                return  "问题已接收 :"
            }else if (workOrderSubType == "1"){
                return  "问题跟进中 :"
            }else{
                return "第" + NumToChineseUtils.formatInteger( workOrderSubType.toInt() - 2) + "次处理中:"
            }
        }catch (e:Exception){
            return ""
        }
    }

    /**
     * Shown in place of rows when the list is empty.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.empty_text, "同学，你还没有提交过反馈哦~")
    }
}
