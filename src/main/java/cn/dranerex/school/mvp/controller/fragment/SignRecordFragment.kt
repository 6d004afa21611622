/*
 * Shows a refreshable list of sign records for one learnId. configView takes the list adapter from
 * the presenter, gives it an empty-state view, and hands the refresh layout and list to the
 * presenter; initData then requests records using "3" and the stored learnId.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.SignRecordNewContract
import cn.dranerex.school.mvp.presenter.SignRecordNewPresenter
import kotlinx.android.synthetic.main.frgament_brush_record.*
import org.jetbrains.anko.bundleOf

class SignRecordFragment() : BaseFragment<SignRecordNewContract.View, SignRecordNewContract.Presenter>(), SignRecordNewContract.View{
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(learnId: String) : this() { arguments = bundleOf("learnId" to learnId) }
    /**
     * Precondition: the fragment must be created with the learnId constructor. Otherwise the
     * arguments are missing and the !! operators throw.
     */
    val learnId: String get() = arguments!!.getString("learnId")!!



    override fun configView() {
        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setEmptyView(R.layout.placeholder_empty_state, rv_show)

        }
        // If mPresenter is null, neither the adapter nor the refresh handling is set up.
        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)

    }

    override fun initData() {
        // The first argument is the fixed value "3"; only learnId varies between instances.
        mPresenter?.getSignRecordInfo("3", learnId)

    }

    override fun getLayoutId(): Int = R.layout.frgament_brush_record

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initPresenter(): SignRecordNewPresenter = SignRecordNewPresenter()
}
