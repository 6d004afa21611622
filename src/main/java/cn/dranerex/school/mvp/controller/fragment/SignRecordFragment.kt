package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.SignRecordNewContract
import cn.dranerex.school.mvp.presenter.SignRecordNewPresenter
import kotlinx.android.synthetic.main.frgament_brush_record.*

class SignRecordFragment(val learnId: String) : BaseFragment<SignRecordNewContract.View, SignRecordNewContract.Presenter>(), SignRecordNewContract.View{



    override fun configView() {
        // If there is no presenter yet, the list gets no adapter and no empty-state view.
        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setEmptyView(R.layout.placeholder_empty_state, rv_show)

        }
        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)

    }

    override fun initData() {
        // The fixed "3" is sent together with the learnId given at construction.
        mPresenter?.getSignRecordInfo("3", learnId)

    }

    override fun getLayoutId(): Int = R.layout.frgament_brush_record

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initPresenter(): SignRecordNewPresenter = SignRecordNewPresenter()
}
