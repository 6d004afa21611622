/*
 * Renders one answered evaluation question per row: the question name, then its four options A to
 * D in a nested EvaluateSelectAdapter with the user's chosen option highlighted. The option texts
 * come from the questionOptions JSON string, which Gson parses into EvaluateSelectResp.
 */
package cn.dranerex.school.adapter

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.EvaluateSelectResp
import cn.dranerex.school.communication.response.MyEvaluateDetailResp
import cn.dranerex.school.communication.response.StringSelectResp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseViewHolder

class EvaluateDetailAdapter : BaseAdapter<MyEvaluateDetailResp>(R.layout.item_evaluate_detail) {
    override fun convert(helper: BaseViewHolder, item: MyEvaluateDetailResp) {
        helper.setText(R.id.tv_title, item.questionName)
        var selectStr: EvaluateSelectResp
        selectStr = Gson().fromJson(
            item.questionOptions,
            object : TypeToken<EvaluateSelectResp>() {}.type
        )
        val lis = ArrayList<StringSelectResp>()
        val a = StringSelectResp("A."+selectStr.A, false)
        val b = StringSelectResp("B."+selectStr.B, false)
        val c = StringSelectResp("C."+selectStr.C, false)
        val d = StringSelectResp("D."+selectStr.D, false)
        // Exactly one option is marked; any selectOptions value other than "A", "B" or "C", null
        // included, marks D.
        if (item.selectOptions == "A") {
            a.select = true
        } else if (item.selectOptions == "B") {
            b.select = true
        } else if (item.selectOptions == "C") {
            c.select = true
        } else {
            d.select = true
        }
        lis.add(a)
        lis.add(b)
        lis.add(c)
        lis.add(d)

        // A new inner adapter is built on every bind, so a recycled row never shows another
        // question's options.
        helper.getView<RecyclerView?>(R.id.rv_item_show)?.apply {
            val adapter = EvaluateSelectAdapter().apply {
                setNewData(lis)
            }
            this.adapter = adapter
        }
    }
}
