/*
 * Shows three single-choice lists of four fixed options each, plus a button that opens a
 * confirmation dialog. configView gives each RecyclerView its own EvaluationAdapter, preselects
 * the first option, and wires a click handler that keeps exactly one item selected per list by
 * changing the beans' isSelected flags. Each list's selection state lives only in its adapter's
 * beans, and the three lists never affect each other.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.EvaluationAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.EvaluationStringBean
import cn.dranerex.school.mvp.contract.EvaluationContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.EvaluationPresenter

/**
 * Acts as both the fragment and the contract's View; its presenter comes from initPresenter.
 */
class EvaluationFragment : BaseFragment<EvaluationContract.View, EvaluationContract.Presenter>(), EvaluationContract.View {

    /**
     * Holds the rv_show_xue adapter, assigned inside configView; the next two fields hold the
     * rv_show_year and rv_show_reason adapters in the same way.
     */
    private var thatAdapter1: EvaluationAdapter? = null
    private var thatAdapter2: EvaluationAdapter? = null
    private var thatAdapter3: EvaluationAdapter? = null

    override fun initPresenter(): EvaluationContract.Presenter? {
        return EvaluationPresenter()
    }

    override fun configView() {
        requireView().findViewById<RecyclerView>(R.id.rv_show_xue).also {
            val tempAdapter = EvaluationAdapter().also { t ->
                thatAdapter1 = t
                // Exactly one bean starts with isSelected true, so the list opens with the first
                // option chosen and the single-selection rule below holds from the start.
                t.setNewData(arrayListOf(
                        EvaluationStringBean("高中及以下", true),
                        EvaluationStringBean("中专", false),
                        EvaluationStringBean("大专", false),
                        EvaluationStringBean("本科", false))
                )
                // Every flag is cleared before the tapped one is set, which keeps one selection
                // per list; for example, tapping position 2 while position 0 is chosen leaves only
                // index 2 true.
                t.setOnItemClickListener { _, _, position ->
                    t.data.forEach {
                        it.isSelected = false
                    }
                    t.data[position].isSelected = true
                    // A full refresh redraws both rows that changed at once: the old choice and
                    // the new one.
                    t.notifyDataSetChanged()
                }
            }
            it.adapter = tempAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_show_year).also {
            val tempAdapter = EvaluationAdapter().also { t ->
                thatAdapter2 = t
                t.setNewData(arrayListOf(
                        EvaluationStringBean("18-23岁", true),
                        EvaluationStringBean("24-30岁", false),
                        EvaluationStringBean("31-40岁", false),
                        EvaluationStringBean("40岁以上", false))
                )
                // Same single-selection rule as the first list, applied only to this list's own
                // beans.
                t.setOnItemClickListener { _, _, position ->
                    t.data.forEach {
                        it.isSelected = false
                    }
                    t.data[position].isSelected = true
                    t.notifyDataSetChanged()
                }
            }
            it.adapter = tempAdapter
        }

        // The third list follows the same pattern as the first two: four options, the first
        // preselected, and one selection at a time.
        requireView().findViewById<RecyclerView>(R.id.rv_show_reason).also {
            val tempAdapter = EvaluationAdapter().also { t ->
                thatAdapter3 = t
                t.setNewData(arrayListOf(
                        EvaluationStringBean("升职加薪", true),
                        EvaluationStringBean("求职需要", false),
                        EvaluationStringBean("考证评职称", false),
                        EvaluationStringBean("其它", false))
                )
                t.setOnItemClickListener { _, _, position ->
                    t.data.forEach {
                        it.isSelected = false
                    }
                    t.data[position].isSelected = true
                    t.notifyDataSetChanged()
                }
            }
            it.adapter = tempAdapter
        }

        requireView().findViewById<TextView>(R.id.tv_test_now).setOnClickListener {
            // baseActivity!! throws if the fragment has no base activity at click time; the dialog
            // shows fixed text and uses none of the selections made above.
            CustomDialog.Builder(baseActivity!!)
                    .setContentView(R.layout.dialog_one_tint_layout)
                    .setText(R.id.tv_content, "获取成功，老师以后将以电话\n的形式通知您，请留意来电")
                    .addAction(R.id.tv_right, "好的") { _ ->

                    }
                    .show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_evaluation
    }

    /**
     * Nothing is loaded here, because all options are defined in configView.
     */
    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
