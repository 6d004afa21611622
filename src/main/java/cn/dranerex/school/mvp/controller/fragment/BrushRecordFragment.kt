package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.BrushRecordNewContract
import cn.dranerex.school.mvp.presenter.BrushRecordFragmentPresenter

import kotlinx.android.synthetic.main.frgament_sign_record.*

class BrushRecordFragment(val learnId:String) : BaseFragment<BrushRecordNewContract.View, BrushRecordNewContract.Presenter>(), BrushRecordNewContract.View {


    override fun initPresenter(): BrushRecordNewContract.Presenter {
        return BrushRecordFragmentPresenter()
    }

    override fun getLayoutId(): Int = R.layout.frgament_sign_record

    override fun configView() {

        // The placeholder shows whenever the adapter has no records.
        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setEmptyView(R.layout.placeholder_empty_state, rv_show)
        }

        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)

    }

    override fun initData() {
        // Reloads the records for the learnId given at construction each time initData runs.
        mPresenter?.getSignRecordInfo("2",learnId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
