/*
 * Handles the next button in the evaluation question list. Before the last question it asks the
 * activity to move the list one item forward. On the last question it copies every answer in
 * thenAdapter into CourseEvaluationExt records and submits them. Submission goes through the
 * activity's requestApi with a MyPBRoomActivityNewSubmitEvaluateRequest.
 * MyPBRoomActivityNewSubmitObserver handles the result and holds the dialog builder so it can
 * close the dialog.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.EvaluateQuestionAdapter
import cn.dranerex.school.communication.request.CourseEvaluationExt
import cn.dranerex.school.mvp.controller.dialog.CustomDialog

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

/**
 * 评价设置点击事件
 */

class MyPBRoomActivityNewItemClickListener(private val doubleClickInterrupt: Boolean,
                                            private val thisApplyAdapter: EvaluateQuestionAdapter,
                                            private val activity: MyPBRoomActivityNew,
                                            private val recyclerView: RecyclerView,
                                            private val thenAdapter: EvaluateQuestionAdapter,
                                            private val contentView: CustomDialog.Builder)
    : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, child: View, position: Int) {
        // Converts the adapter position to a data index by subtracting one when any header exists;
        // for example, position 3 with a header becomes question 2.
        val posi = if (adapter.headerLayoutCount > 0) position - 1 else position
        // Proceeds when double-click blocking is off, or when isDoubleClick reports that this tap
        // is not a repeat.
        if (!this.doubleClickInterrupt||!isDoubleClick()) {
            Debuger.print("setItemClick" + posi + "  posi:" + position)
            val childId = child.id
            thisApplyAdapter.data
            when (childId) {
                R.id.tv_next -> {

                    // Compares the index with the clicked adapter's size: with 5 questions,
                    // indexes 0 to 3 advance and index 4 submits.
                    if (posi != adapter.data?.size!! - 1) {
                        // Passes the next index and the current one to the activity to move to the
                        // following question.
                        activity.selectPosition(recyclerView, posi + 1, posi, true)
                    } else {

                        Debuger.print("=========SSS=============")

                        val replyList = ArrayList<CourseEvaluationExt>()
                        Debuger.print("===========" + thenAdapter.data + "===========")

                        // Copies attrValue, attrName, attrDesc, attrSeq and selectValue of each
                        // answer, keeping adapter order.
                        for (resp in thenAdapter.data){
                            replyList.add(CourseEvaluationExt(resp.attrValue, resp.attrName, resp.attrDesc, resp.attrSeq, resp.selectValue))
                        }

                        activity.requestApi(MyPBRoomActivityNewSubmitEvaluateRequest(replyList, activity),
                                MyPBRoomActivityNewSubmitObserver(contentView, activity))

                    }
                }
            }
        }


    }

}
