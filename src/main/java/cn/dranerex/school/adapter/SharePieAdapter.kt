/*
 * Shows one legend row per city share, pairing a dot drawable and a background colour picked by
 * row position with the city name and its percentage.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.SharePieCityInfo
import cn.dranerex.school.widget.GlideUtil
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

class SharePieAdapter : BaseAdapter<SharePieCityInfo>(R.layout.item_city_percent) {

    /**
     * colorsArray and bgArray line up index by index with nine entries each, and both are read by
     * adapterPosition, so rows are expected at positions 0 to 8.
     */
    private val colorsArray = arrayOf("#FA676A","#FFF026","#8492EC","#47C8FF","#87EF92","#FFA210",
        "#E647FF","#EF8787","#108EFF")
    private val bgArray = arrayOf(R.drawable.shape_cricle_fa676a_9dp,R.drawable.shape_cricle_fff026_9dp,
        R.drawable.shape_cricle_8492ec_9dp,R.drawable.shape_cricle_47c8ff_9dp,R.drawable.shape_cricle_87ef92_9dp,R.drawable.shape_cricle_ffa210_9dp,
        R.drawable.shape_cricle_e647ff_9dp,R.drawable.shape_cricle_ef8787_9dp,R.drawable.shape_cricle_108eff_9dp)

    override fun convert(helper: BaseViewHolder, item: SharePieCityInfo) {

        GlideUtil.intoView(helper.getView(R.id.ml_show),bgArray[helper.adapterPosition])
        helper.setBackgroundColor(R.id.ml_show,Color.parseColor(colorsArray[helper.adapterPosition]))
        helper.setText(R.id.tv_city,item.city)
        Debuger.print("======${item}================")
        // percent is a fraction that is truncated toward zero: 0.256 becomes 25.6 and is shown as
        // "25%".
        helper.setText(R.id.tv_percent,""+(item.percent*100).toInt()+"%")

    }
}
