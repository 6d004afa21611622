/*
 * Drives the order-creation screen: it loads campuses, lets the user pick one in a bottom sheet,
 * loads orders and filter options for that campus, and opens a confirmation screen for a tapped
 * product. The presenter supplies the product list adapter and calls back into the `...Finish`
 * methods. `initData` loads campuses, and `getSchoolInfoListFinish` stores them in `schoolData`
 * and opens the picker. Confirming a pick runs `dialogSelect`, which asks the presenter for orders
 * and the campus list for that id. The filter dialog is cached in `dialog`; each data callback
 * clears it, so the next tap rebuilds it with fresh `orderSchoolList` and `schoolData`.
 */
package cn.dranerex.school.mvp.controller.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SchoolInfoAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.OrderSchoolListResp
import cn.dranerex.school.communication.response.ProductInfoVO
import cn.dranerex.school.communication.response.ProductInfoVoResp
import cn.dranerex.school.communication.response.SchoolDataListResp
import cn.dranerex.school.communication.response.SchoolInfo
import cn.dranerex.school.mvp.contract.CreatOrderContract
import cn.dranerex.school.mvp.presenter.CreatOrderPresenter
import cn.dranerex.school.widget.dialog.OrderSelectDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_creat_order.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 创建订单
 */
class CreatOrderActivity : BaseActivity<CreatOrderContract.View, CreatOrderContract.Presenter>(), CreatOrderContract.View {

    /**
     * Last product row the user tapped; it is sent to the confirmation screen as JSON.
     */
    var mData: ProductInfoVO? = null

    override fun initPresenter(): CreatOrderPresenter {
        return CreatOrderPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "创建订单"
        // If the lookup throws, `titleRight` is null, and the `?.` call below skips setting the
        // arrow icon.
        val titleRight = try {
            findViewById<View>(R.id.tv_title_r)
        } catch (e: Exception) {
            null
        }
        (titleRight as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        // The back-arrow view at `tv_title_r` is wired to the activity's back handling.
        doOnBackPressedEvent(R.id.tv_title_r)

        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, posi: Int) {
                    // Adapter positions count a header row, so the data index is shifted by one
                    // when a header exists. For example, with a header, `posi` 3 maps to data
                    // index 2.
                    val position = (if (adapter.headerLayoutCount > 0) {
                        posi - 1
                    } else
                        posi)
                    if (isDoubleClick()) return
                    Debuger.print("setItemClick" + position + "  posi:" + posi)
                    when (view.id) {
                        else -> {
                            mData = data?.get(position)

                            // The product goes to the next screen as a JSON string under
                            // `key_data`. If building the intent throws, the screen still opens,
                            // but with no extras.
                            val pairs = arrayOf("key_data" to Gson().toJson(mData))
                            val intent = try {
                                AnkoInternals.createIntent(this@CreatOrderActivity, ComfirmOrderActivity::class.java, pairs)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@CreatOrderActivity, ComfirmOrderActivity::class.java, arrayOf())
                            }
                            // `SINGLE_TOP` keeps a second copy of the confirmation screen from
                            // being stacked when it is already on top.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@CreatOrderActivity).startIntent(intent)
                                    .subscribe { result ->
                                        result.data()
                                        result.resultCode()
                                        result.targetUI()
                                    }
                        }
                    }
                }
            })

            // The placeholder layout is shown whenever the presenter's list is empty.
            setEmptyView(R.layout.placeholder_empty_state, rv_show)
        }
        // This reopens the campus picker from the stored `schoolData`. Before the first load
        // finishes, that value is null and the sheet lists no campuses.
        tv_select_school?.setOnClickListener { showStudyDialog(schoolData) }
        tv_select?.setOnClickListener {
            // The filter dialog is built with the current orderSchoolList and schoolData. Later
            // taps reuse the same instance until that data changes.
            if (dialog == null) {
                dialog = OrderSelectDialog(this, R.style.BottomSheetDialog, orderSchoolList,schoolData)
                dialog?.setDialogSelectListener(object : OrderSelectDialog.DialogSelectListener {
                    override fun selectFinish(selectSchoolIds: String, selectMarjorsId: String, isSupportLoan: String, productTypeId: String, productName: String, productNum: String) {
                        tv_select.setTextColor(Color.parseColor("#FFAD0D"))
                        tv_select.drawableRes(0, 0, R.mipmap.icon_saixuan_s)
                        // The six values chosen in the filter dialog are passed straight to the
                        // presenter's search. The icon and colour change marks the filter as
                        // active.
                        mPresenter?.getSearchSchoolInfoList(selectSchoolIds,selectMarjorsId,isSupportLoan,productTypeId,productName,productNum)
                        dialog?.dismiss()
                    }

                })

            }
            dialog?.show()
        }

        // Pull-to-refresh on `refresh` is handed to the presenter together with the list it
        // reloads.
        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)
    }

    override fun initData() {
        // This starts the flow, and the result arrives in `getSchoolInfoListFinish`.
        mPresenter?.getSchoolInfoList()
    }
    override fun getSearchSchoolInfoListFinish(model: ProductInfoVoResp?) {

    }
    /**
     * This is the cached filter dialog. It is null until first use and after each data callback,
     * which forces a rebuild with current data.
     */
    var dialog: OrderSelectDialog?=null

    private var orderSchoolList: OrderSchoolListResp? = null
    override fun getSchoolInfoListFinish(model: SchoolDataListResp?) {
        schoolData = model
        // The cached filter dialog was built with the old campus data, so it is dropped.
        dialog = null
        // The campus picker opens automatically once campuses arrive.
        showStudyDialog(model)
    }

    override fun getOrderSchoolListFinish(model: OrderSchoolListResp?) {
        orderSchoolList = model
        // Dropping the cached dialog means the next filter tap rebuilds it with this list.
        dialog = null

    }

    private var schoolData: SchoolDataListResp? = null
    private var bottomDialog_study: BottomSheetDialog? = null
    private var selectSchoolId: String = ""
    private var selectSchoolName: String = ""
    private var mAdapter: SchoolInfoAdapter? = null
    fun showStudyDialog(mDataSchool: SchoolDataListResp?) {

        try {
            // This prevents a second sheet from stacking on one that is already showing.
            if (bottomDialog_study?.isShowing == true) return
            var view = LayoutInflater.from(this).inflate(R.layout.dialog_school, null)
            bottomDialog_study = BottomSheetDialog(this, R.style.BottomSheetDialog)
            bottomDialog_study?.setContentView(view!!)
            bottomDialog_study?.show()
            // Keep the sheet expanded and stop it from being dragged away
            view?.post {
                try {
                    // The sheet's behaviour is read through reflection on the dialog's `behavior`
                    // field. If that field is missing, the exception is printed and the sheet
                    // keeps its default behaviour.
                    var behavior = bottomDialog_study?.javaClass?.getDeclaredField("behavior")
                    behavior?.isAccessible = true
                    val mBehavior = behavior?.get(bottomDialog_study) as BottomSheetBehavior<*>
                    mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    mBehavior?.isHideable = false
                    mBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        }

                        @SuppressLint("SwitchIntDef")
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Any drag snaps the sheet back to expanded, so it cannot be swiped
                            // away. It closes only through `tv_finish` or other dialog dismissal.
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Debuger.print("======================")

            val rv = view.findViewById<RecyclerView>(R.id.rv)
            val schoolAdapter = SchoolInfoAdapter()
            mAdapter = schoolAdapter
            val datas = ArrayList<SchoolInfo>()
            // The list is rebuilt from `mDataSchool` each time the sheet opens, with every entry
            // unselected, so a previous pick is not pre-marked.
            mDataSchool?.data?.forEach {
                datas.add(SchoolInfo(it.campusId, it.campusName, false))
            }
            schoolAdapter.setNewData(datas)
            schoolAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, posi: Int) {
                    // The header offset works the same way as in the product list: with a header,
                    // `posi` 1 is data index 0.
                    var position = if (adapter.headerLayoutCount > 0) posi - 1 else posi
                    if (isDoubleClick()) return
                    Debuger.print("setItemClick" + position + "  posi:" + posi)
                    when (view.id) {

                        else -> {
                            Debuger.print("===========" + (schoolAdapter.data[position].isSelect) + "===========")
                            // Clearing every flag before setting the tapped one keeps the choice
                            // single-select.
                            schoolAdapter.data.forEach { it.isSelect = false }
                            schoolAdapter.data[position].isSelect = true
                            schoolAdapter.notifyDataSetChanged()

                        }
                    }
                }
            })
            rv.adapter = schoolAdapter
            view.findViewById<TextView>(R.id.tv_finish).setOnClickListener {

                bottomDialog_study?.dismiss()

                // `mAdapter` was set to this sheet's adapter above, so its `isSelect` flags
                // reflect the user's choice.
                dialogSelect(mAdapter?.data!!)
            }

            bottomDialog_study?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dialogSelect(data: MutableList<SchoolInfo>) {
        // The id and name are both reset. With nothing selected, both are "" and the label is
        // cleared.
        selectSchoolId = ""
        selectSchoolName = ""
        // If several entries were flagged, the last one wins. The click handler allows only one.
        data?.forEach {
            if (it.isSelect) {
                selectSchoolId = it.school_id
                selectSchoolName = it.school_name
            }
        }
        tv_select_school?.text = selectSchoolName

        // The order list is requested for page "1" of the chosen campus. `getSchoolList` is
        // expected to deliver `getOrderSchoolListFinish`.
        mPresenter?.getOrderList("1", selectSchoolId!!)
        mPresenter?.getSchoolList(selectSchoolId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_creat_order
    }


}
