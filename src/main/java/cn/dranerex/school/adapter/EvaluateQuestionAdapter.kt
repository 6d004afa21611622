/*
 * Drives a paged questionnaire: each row shows one question with its position such as "3/5", its
 * title and four options parsed from the attrDesc JSON. Tapping an option makes it the only
 * selected one in a nested EvaluateSelectAdapter and reports the question and option indices
 * through OnSelectionListener. tv_next is registered as a child click, so the code that owns this
 * adapter handles moving on or submitting.
 */
package cn.dranerex.school.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.EvaluateQuestionResp
import cn.dranerex.school.communication.response.EvaluateSelectResp
import cn.dranerex.school.communication.response.StringSelectResp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

class EvaluateQuestionAdapter : BaseAdapter<EvaluateQuestionResp>(R.layout.item_dialog_evaluate) {


    interface OnSelectionListener {
        /**
         * 赋值
         * @param postion 问题位置
         * @param  mSelect 选择ABCD选项
         */
        fun onSelect(postion: Int, mSelect: Int)
    }

    private var lis: OnSelectionListener? = null

    fun setOnSelectionListener(lis: OnSelectionListener) {
        this.lis = lis
    }

    override fun convert(helper: BaseViewHolder, item: EvaluateQuestionResp) {

        // adapterPosition is zero-based, so the third of five rows shows "3/5".
        helper.setText(R.id.tv_total_num, "${helper.adapterPosition + 1}/${itemCount}")
        helper.setText(R.id.tv_title, item.attrName)
        //最后一个问题时的按钮样式修改
        if ((helper.adapterPosition + 1) == itemCount) {
            // Reached only for the last question, e.g. adapterPosition 4 with itemCount 5, where
            // tv_next is relabelled "提交".
            helper.setGone(R.id.tv_next, true)
            helper.setText(R.id.tv_next, "提交")
        } else {
            helper.setGone(R.id.tv_next, false)
        }
        var selectStr: EvaluateSelectResp
        selectStr = Gson().fromJson(
            item.attrDesc,
            object : TypeToken<EvaluateSelectResp>() {}.type
        )
        // This local list shadows the listener field, which is why the callback below reaches the
        // field through this@EvaluateQuestionAdapter.
        val lis = ArrayList<StringSelectResp>()
        val a = StringSelectResp("A." + selectStr.A, false)
        val b = StringSelectResp("B."+selectStr.B, false)
        val c = StringSelectResp("C."+selectStr.C, false)
        val d = StringSelectResp("D."+selectStr.D, false)
        lis.add(a)
        lis.add(b)
        lis.add(c)
        lis.add(d)

        helper.getView<RecyclerView?>(R.id.rv_item_dialog_item)?.apply {
            val adapter = EvaluateSelectAdapter().apply {
                setNewData(lis)
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // position without the header row
                        val i = if (adapter.headerLayoutCount > 0) position - 1 else position
                        // Repeated taps caught by isDoubleClick are dropped before any selection
                        // changes.
                        if (isDoubleClick()) return
                        Debuger.print("setItemClick${i}  posi:${position}")
                        // data and notifyDataSetChanged here belong to the inner option adapter:
                        // clearing every flag before setting one keeps a single selection per
                        // question.
                        data.forEach {
                            it.select = false
                        }
                        data[i].select = true
                        // Reports the question's row position and the option index, 0 to 3 for A
                        // to D.
                        this@EvaluateQuestionAdapter.lis?.onSelect(helper.adapterPosition, i)
                        notifyDataSetChanged()
                    }
                })
            }
            this.adapter = adapter
        }
        helper.addOnClickListener(R.id.tv_next)

    }


}
