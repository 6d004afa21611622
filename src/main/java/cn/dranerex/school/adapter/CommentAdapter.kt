/*
 * Binds comment rows with a decoded nickname, time, avatar and content, where a reply gets a
 * highlighted mention of the quoted user. Nickname, avatar and content must be non-null, or the !!
 * casts throw during binding.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.CommentResp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.EncodeUtils
import com.galvebex.baselibrary.utils.SpannableStringUtils

class CommentAdapter : BaseAdapter<CommentResp>(R.layout.item_comment_fragment) {
    override fun convert(helper: BaseViewHolder, item: CommentResp?) {

        helper.setText(R.id.tv_comment_name, EncodeUtils.decodeToString(item?.nickName!!))
        helper.setText(R.id.tv_comment_time, item?.createTime)
        //加载头像
        if (item?.headImg!!.contains("360buyimg.com")) {
            GlideUtil.intoCircleView(helper.getView(R.id.iv_comment_head_img), "https:" + item?.headImg)
        } else if (item?.headImg.startsWith("http")) {
            GlideUtil.intoCircleView(helper.getView(R.id.iv_comment_head_img), item?.headImg)
        } else {
            GlideUtil.intoCircleView(helper.getView(R.id.iv_comment_head_img), "https://static.school.example/" + item?.headImg)
        }
        if (item?.quoteNickName.isNullOrEmpty()) {
            helper.setText(R.id.tv_comment_content, EncodeUtils.decodeToString(item?.commentContent!!))
        } else {
            // Reply text reads 回复@name followed by the comment, with the red colour set right
            // after the @name segment is appended.
            val commentSpan = SpannableStringUtils.Builder()
                .append("回复")
                .append("@" + EncodeUtils.decodeToString(item?.quoteNickName!!))
                .setForegroundColor(Color.parseColor("#FE594F"))
            helper.setText(R.id.tv_comment_content, commentSpan.append(EncodeUtils.decodeToString(item?.commentContent!!)).create())

        }


        helper.addOnClickListener(R.id.ll_comment)
    }

    /**
     * An empty list shows a no-comments message.
     */
    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.tv_content, "暂无评论")
    }

}
