/*
 * Shows each problem type as a clickable label. The label text is dictName, and both its selected
 * state and its text colour follow item.isSelect: red when selected, grey otherwise. Clicks are
 * registered as child clicks on tv_type_name, so the host's child-click handler decides which item
 * becomes selected.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ProblemTypeResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ProblemTypeAdapter :
    BaseAdapter<ProblemTypeResp>(R.layout.problem_type_item) {

    private var mActivity: Activity? = null

    override fun convert(helper: BaseViewHolder, item: ProblemTypeResp) {

        helper.getView<TextView?>(R.id.tv_type_name)?.text = item.dictName

        helper.getView<TextView?>(R.id.tv_type_name)?.isSelected = item.isSelect

        // convert reads isSelect only while binding, so after the host changes selection, the
        // affected rows must be rebound before their colour changes.
        helper.addOnClickListener(R.id.tv_type_name)

        if (item.isSelect) {
            helper.getView<TextView?>(R.id.tv_type_name)
                ?.setTextColor(Color.parseColor("#FE594F"))
        } else {
            helper.getView<TextView?>(R.id.tv_type_name)
                ?.setTextColor(Color.parseColor("#9C9C9C"))
        }

    }

    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }

}
