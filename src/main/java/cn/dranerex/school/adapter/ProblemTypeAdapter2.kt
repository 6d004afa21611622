/*
 * Binds problem types exactly as ProblemTypeAdapter does, but with problem_type_item2. A selected
 * label gets white text and an unselected one gets grey. Clicks on tv_type_name go to the host as
 * child clicks, and colours change only when a row is rebound after isSelect changes.
 */
package cn.dranerex.school.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ProblemTypeResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ProblemTypeAdapter2 :
    BaseAdapter<ProblemTypeResp>(R.layout.problem_type_item2) {

    private var mActivity: Activity? = null

    override fun convert(helper: BaseViewHolder, item: ProblemTypeResp) {

        helper.getView<TextView?>(R.id.tv_type_name)?.text = item.dictName

        helper.getView<TextView?>(R.id.tv_type_name)?.isSelected = item.isSelect

        helper.addOnClickListener(R.id.tv_type_name)

        if (item.isSelect) {
            helper.getView<TextView?>(R.id.tv_type_name)
                ?.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            helper.getView<TextView?>(R.id.tv_type_name)
                ?.setTextColor(Color.parseColor("#8C8C8C"))
        }
    }

    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }

}
