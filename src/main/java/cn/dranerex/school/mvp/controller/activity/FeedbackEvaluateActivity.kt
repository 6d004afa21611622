/*
 * Collects ratings for a work order. The presenter loads rating items for the workType extra, and
 * when they arrive through getEvaluateFinish each one defaults to dictValue "5" before it is
 * shown. A star tap rewrites that item's dictValue and label in place, and submit sends the
 * adapter's current list together with the workOrderId extra. Tapping the left title text asks for
 * confirmation before finishing, and evaluateFinish opens MyWorkOrderActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.scho.FeedbackEvaluatePresenter
import cn.dranerex.school.R
import cn.dranerex.school.adapter.FeedbackEvaluateAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.FeedbackEvaluateResp
import cn.dranerex.school.mvp.contract.FeedbackEvaluateContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import com.galvebex.baselibrary.views.drawableRes
import org.jetbrains.anko.startActivity

class FeedbackEvaluateActivity : BaseActivity<FeedbackEvaluateContract.View, FeedbackEvaluateContract.Presenter>(), FeedbackEvaluateContract.View {

    /**
     * Created in configView before the load starts, and the star listener reads it with !!, so it
     * must be set before any rating callback.
     */
    var feedbackEvaluateAdapter: FeedbackEvaluateAdapter? = null

    var resolved = false

    override fun initPresenter(): FeedbackEvaluatePresenter {
        return FeedbackEvaluatePresenter()
    }

    override fun configView() {
        val workType = intent.getStringExtra("workType")
        val workOrderId = intent.getStringExtra("workOrderId")
        findViewById<TextView?>(R.id.left_txt)?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = "评价"
        findViewById<TextView>(R.id.left_txt).setOnClickListener {
            // Confirm finishes the activity; Cancel runs no code of its own.
            CustomDialog.Builder(this@FeedbackEvaluateActivity)
                    .setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "您还没完成评价,确认退出?")
                    .addAction(R.id.tv_left, "取消") {

                    }
                    .addAction(R.id.tv_right, "确认") {
                        finish()
                    }.show()
        }
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener {
            // This sends whatever the adapter holds at tap time, including the default values of
            // items that were never tapped, or null when there is no adapter.
            mPresenter?.submit(workOrderId,feedbackEvaluateAdapter?.getData())
        }
        findViewById<RecyclerView>(R.id.rv_evaluate).layoutManager = LinearLayoutManager(this)
        feedbackEvaluateAdapter = FeedbackEvaluateAdapter()
        findViewById<RecyclerView>(R.id.rv_evaluate).adapter = feedbackEvaluateAdapter

        // The load starts only after the adapter is attached, so the result has an adapter to
        // fill.
        mPresenter?.getEvaluate(workType)

        feedbackEvaluateAdapter!!.setClickRatListener(object : FeedbackEvaluateAdapter.ClickRatListener{
            override fun clickRatStar(rat: Int, pos: Int) {
                // pos must be a valid index into the adapter's data. For example, rat 3 stores
                // setRating(3) as the label and "3" as dictValue, and then the whole list is
                // redrawn rather than only item pos.
                feedbackEvaluateAdapter!!.getData()[pos].evaluate = setRating(rat)
                feedbackEvaluateAdapter!!.getData()[pos].dictValue = "${rat}"
                feedbackEvaluateAdapter!!.notifyDataSetChanged()
            }

        })


    }

    override fun evaluateFinish() {
        startActivity<MyWorkOrderActivity>()
    }

    override fun getEvaluateFinish(model: FeedbackEvaluateResp) {
        if (model.body != null) {
            // Only dictValue is defaulted, and the evaluate label keeps whatever the response
            // carried until the item is tapped; an empty or null body skips this loop.
            if ((model.body?.size ?: 0) > 0) {
                model.body!!.forEach {
                    it.dictValue = "5"
                }
            }
        }
        // A null body is passed straight to setNewData.
        feedbackEvaluateAdapter?.setNewData(model.body)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_evaluate
    }

    /**
     * Ratings 1 to 4 map to their own labels, and any other value, such as 5, 0 or 7, keeps the
     * initial label.
     */
    private fun setRating(rat:Int):String{
        var setRating:String = "超棒"
        when(rat){
            1 -> setRating = "不满意"
            2 -> setRating = "一般"
            3 -> setRating = "不错"
            4 -> setRating = "满意"
        }
        return setRating
    }

    override fun initData() {

    }

}
