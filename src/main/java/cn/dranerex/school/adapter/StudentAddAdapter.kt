/*
 * Binds newly added students: a circular avatar, or a placeholder when headImg is missing, the
 * name, the product name and the creation date as yyyy-MM-dd. The divider is hidden under the last
 * row.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.utils.GlideCircleBorderTransform
import cn.dranerex.school.widget.GlideUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

class StudentAddAdapter : BaseAdapter<Gp>(R.layout.item_yesterday_add) {

    private val imgs = arrayOf(
        R.mipmap.img_touxiang_big_1,
        R.mipmap.img_touxiang_big2,
        R.mipmap.img_touxiang_big3,
        R.mipmap.img_touxiang_big4
    )

    override fun convert(helper: BaseViewHolder, item: Gp) {
        // Holders are not recycled. The divider hidden on the last row has no matching branch that
        // shows it, and this keeps that hidden state from carrying over to another row.
        helper.setIsRecyclable(false)
        // 头像图片
        if (item.headImg.isNullOrEmpty()) {
            // Picks index 2 or 3, so only the third and fourth placeholder avatars appear.
            val random = (2..3).random()
            Glide.with(mContext!!).load(imgs[random])
                .apply(RequestOptions.bitmapTransform(GlideCircleBorderTransform(0f, Color.parseColor("#F0F0F0"))))
                .into(helper.getView<ImageView>(R.id.tv_aihua_icon)!!)
        } else {
            GlideUtil.intoBorderCircleView(
                mContext!!,
                helper.getView(R.id.tv_aihua_icon)!!,
                item.headImg, 5f, Color.parseColor("#dfdfdf")
            )
        }
        // 学生姓名
        helper.setText(R.id.tv_name, item.customerName)
        helper.setText(R.id.tv_school, item.productName)
        // createTime must be non-null or this throws; the epoch-millis value is shown as
        // year-month-day only.
        helper.setText(
            R.id.tv_class,
            TimeUtils.millis2String(item.createTime!!, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
        )

        // 处理划线隐藏
        if (helper.adapterPosition == itemCount - 1) {
            helper.setGone(R.id.line_item_yesterday_add, false)
        }
    }

}
