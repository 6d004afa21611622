/*
 * Binds search suggestion rows, colouring the first occurrence of the key inside the suggestion
 * text and leaving the text plain when the key is absent; the empty view is left as laid out.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.MohuStringResp
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

class MohuSearchAdapter : BaseAdapter<MohuStringResp>(R.layout.item_mohu_search) {



    override fun convert(helper: BaseViewHolder, item: MohuStringResp) {

        Debuger.print("========${item}==============")
        if (item.string.contains(item.keys)){
            val showColor = ForegroundColorSpan(Color.parseColor("#FF5B52"));

            // Both contains and this indexOf match case-sensitively, so the start is never -1
            // here; for example "kotlin basics" with key "basics" gives the range 7 to 13.
            val startIndex=item.string.indexOf(item.keys, 0, false);
            val endIndex=startIndex+item.keys.length;
            val spannableString = SpannableString(item.string);
            spannableString.setSpan(showColor, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            helper.setText(R.id.tv_content,spannableString)
        }else{
            helper.setText(R.id.tv_content,item.string)
        }
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {

    }


}
