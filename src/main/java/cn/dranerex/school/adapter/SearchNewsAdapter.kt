/*
 * Binds one news search hit into a row: its name as the title, infoForm as the source, and its
 * date formatted as year-month-day.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Information
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat

class SearchNewsAdapter : BaseAdapter<Information>(R.layout.item_search_news_item){
    override fun convert(helper: BaseViewHolder, item: Information) {
        helper.setText(R.id.tv_news_title, item.name)
        helper.setText(R.id.tv_from, item.infoForm)
        // A new SimpleDateFormat is built on each bind, and its pattern drops the time of day.
        helper.setText(R.id.tv_news_time, TimeUtils.millis2String(item.date, SimpleDateFormat("yyyy-MM-dd")))

    }
}
