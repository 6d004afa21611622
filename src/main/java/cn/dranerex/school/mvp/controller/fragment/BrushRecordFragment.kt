/*
 * Lists sign records for one learnId kept in the fragment's arguments. configView sets the
 * presenter's adapter on the list, shows a placeholder layout while the list is empty and hands
 * the refresh layout to the presenter. initData then asks the presenter for records, with the
 * fixed "2" first argument and this learnId.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.mvp.contract.BrushRecordNewContract
import cn.dranerex.school.mvp.presenter.BrushRecordFragmentPresenter

import kotlinx.android.synthetic.main.frgament_sign_record.*
import org.jetbrains.anko.bundleOf

class BrushRecordFragment() : BaseFragment<BrushRecordNewContract.View, BrushRecordNewContract.Presenter>(), BrushRecordNewContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(learnId: String) : this() { arguments = bundleOf("learnId" to learnId) }
    /**
     * Throws on access if the fragment was created with no "learnId" string argument.
     */
    val learnId: String get() = arguments!!.getString("learnId")!!


    override fun initPresenter(): BrushRecordNewContract.Presenter {
        return BrushRecordFragmentPresenter()
    }

    override fun getLayoutId(): Int = R.layout.frgament_sign_record

    override fun configView() {

        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            // The placeholder is attached to rv_show, which must be laid out from the inflated
            // view by this point.
            setEmptyView(R.layout.placeholder_empty_state, rv_show)
        }

        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)

    }

    override fun initData() {
        mPresenter?.getSignRecordInfo("2",learnId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
