/*
 * Fills a ranked list row with the play count, the title and a rank number taken from the adapter
 * position. Positions 0 to 2 get the digits 1 to 3 in bold italic, each in its own colour. Later
 * positions get plain text of position + 1. The text colour is reset to its inflated value first,
 * so recycled rows do not keep a top-three colour.
 */
package cn.dranerex.school.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.HotPlayListResp

import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.views.restoreFirstTextColors

class HotPlayerAdapter : BaseAdapter<HotPlayListResp>(R.layout.item_history_search) {
    override fun convert(helper: BaseViewHolder, item: HotPlayListResp) {
        helper.setText(R.id.tv_count,"${item.playCount}次播放")
        helper.setText(R.id.tv_title,"${item.name}")
        // This reset is needed because only the top three branches set a colour. Without it, a row
        // reused at position 5 could keep the red of position 0.
        helper.getView<TextView>(R.id.tv_num)?.restoreFirstTextColors()
        // The rank is the row's place in the adapter, not a field of the item, so reordering the
        // data changes the ranks shown.
        when (helper.adapterPosition) {
            0 -> {
                val originalText = "1"
                val spannableString = SpannableString(originalText)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val italicSpan = StyleSpan(Typeface.ITALIC)
                // Both spans cover the whole one-character string, from 0 to its length.
                spannableString.setSpan(boldSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(italicSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                helper.getView<TextView>(R.id.tv_num)?.setTextColor(Color.parseColor("#F76F6F"))
                helper.getView<TextView>(R.id.tv_num)?.text = spannableString
            }
            1 -> {
                val originalText = "2"
                val spannableString = SpannableString(originalText)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val italicSpan = StyleSpan(Typeface.ITALIC)
                spannableString.setSpan(boldSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(italicSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                helper.getView<TextView>(R.id.tv_num)?.setTextColor(Color.parseColor("#FF8100"))
                helper.getView<TextView>(R.id.tv_num)?.text = spannableString
            }
            2 -> {
                // The template "${3}" is simply the string "3".
                val originalText = "${3}"
                val spannableString = SpannableString(originalText)
                val boldSpan = StyleSpan(Typeface.BOLD)
                val italicSpan = StyleSpan(Typeface.ITALIC)
                spannableString.setSpan(boldSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(italicSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                helper.getView<TextView>(R.id.tv_num)?.setTextColor(Color.parseColor("#E49B3F"))
                helper.getView<TextView>(R.id.tv_num)?.text = spannableString
            }
            else -> {
                // Setting plain text replaces any earlier SpannableString, so bold and italic are
                // removed. Position 3 shows "4".
                helper.setGone(R.id.tv_num, true)
                helper.setText(R.id.tv_num, "${helper.adapterPosition + 1}")
            }
        }
    }
}
