/*
 * Collects an order filter in a bottom sheet: a school, a major, a loan-support flag and a product
 * type, plus a typed product name and number, which the finish button hands to a
 * DialogSelectListener. Each picker label opens a second bottom sheet through showStudyDialog with
 * a list of SchoolInfo rows. That sheet's own finish button passes the marked row to dialogSelect,
 * which stores its id and name in fields and updates the label. Majors are loaded over the network
 * for the chosen school through requestApi, so a school must be picked first, and onStop disposes
 * that request.
 */
package cn.dranerex.school.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.SchoolInfoAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.communication.HttpService
import cn.dranerex.school.communication.request.ErpProductFromReq2
import cn.dranerex.school.communication.response.OrderMarjorListResp
import cn.dranerex.school.communication.response.OrderSchoolListResp
import cn.dranerex.school.communication.response.SchoolDataListResp
import cn.dranerex.school.communication.response.SchoolInfo
import cn.dranerex.school.scheduler.DisposalApp

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The school list comes from model.body and the product types from schoolData.productType; a null
 * model, body or productType just gives an empty picker.
 */
class OrderSelectDialog(
    mContext: Context,
    theme: Int,
    model: OrderSchoolListResp?,
    schoolData: SchoolDataListResp?
) : BottomSheetDialog(mContext, theme) {
    /**
     * The picker sheet opened last; showStudyDialog refuses to open another while this one is
     * showing, so pickers never stack.
     */
    private var bottomDialog_study: BottomSheetDialog? = null
    /**
     * Holds the latest majors request so that onStop can dispose it.
     */
    private var majorsDisposable: Disposable? = null
    /**
     * The adapter of the picker opened last; the picker's finish button reads the marked row from
     * its data.
     */
    private var mAdapter: SchoolInfoAdapter? = null
    private var listener: DialogSelectListener? = null
    private var dialogView: View? = null
    /**
     * The selection ids and names below use "" to mean nothing chosen, and that is also the value
     * passed to selectFinish.
     */
    private var selectSchoolId: String = ""
    private var selectMajorsId: String = ""
    private var productTypeId: String = ""
    /**
     * "2" is the unset value, which reset restores and which dialogSelect type 3 falls back to
     * when no row is marked.
     */
    private var isSupportLoan: String = "2" //1代表是，0代表否
    private var selectSchoolName: String = ""
    private var selectMajorsName: String = ""
    private var selectProductTypeName: String = ""

    fun setDialogSelectListener(listener: DialogSelectListener) {
        this@OrderSelectDialog.listener = listener
    }

    interface DialogSelectListener {
        /**
         * The values arrive in this order. Ids are "" and isSupportLoan is "2" when unchosen;
         * productName and productNum are the trimmed edit-text contents and may be empty.
         */
        fun selectFinish(selectSchoolIds: String, selectMarjorsId: String, isSupportLoan: String, productTypeId: String, productName: String, productNum: String)
    }

    init {
        // Inflated with no parent; it becomes the dialog's content only at the end of init, after
        // every click listener is wired.
        dialogView = View.inflate(context, R.layout.dialog_order_select, null)
        dialogView!!.findViewById<TextView>(R.id.tv_school_name).setOnClickListener {
            // The list is rebuilt on each click with every isSelect false, so a reopened picker
            // shows no earlier mark.
            val list = ArrayList<SchoolInfo>()
            if (model != null) {
                if (model.body != null) {
                    model.body?.forEach {
                        list.add(SchoolInfo(it.schoolId.toString(), it.schoolName, false))
                    }
                }
            }
            // Type 1 makes dialogSelect store the school id and name.
            showStudyDialog(1, mContext, list, dialogView!!)
        }

        dialogView!!.findViewById<TextView>(R.id.tv_fen).setOnClickListener {
            val list = ArrayList<SchoolInfo>()
            // Both rows carry id "0", so dialogSelect type 3 tells them apart by label: picking
            // "否" sets isSupportLoan to "0" and "是" sets it to "1".
            list.add(SchoolInfo("0", "是", false))
            list.add(SchoolInfo("0", "否", false))
            showStudyDialog(3, mContext, list, dialogView!!)
        }
        dialogView!!.findViewById<TextView>(R.id.tv_product_type).setOnClickListener {
            val list = ArrayList<SchoolInfo>()
            if (schoolData != null) {
                if (schoolData.productType != null) {
                    schoolData.productType.forEach {
                        list.add(SchoolInfo(it.productTypeId.toString(), it.productTypeName, false))
                    }
                }
            }
            // Type 4 has no case of its own in dialogSelect and is handled by its else branch as
            // the product type.
            showStudyDialog(4, mContext, list, dialogView!!)
        }
        dialogView!!.findViewById<TextView>(R.id.tv_subject_name).setOnClickListener {
            // The majors request needs selectSchoolId, so nothing is sent until a school has been
            // picked.
            if (selectSchoolName.isEmpty()) {
                ToastUtils.showShort("请先选择报读学校")
                return@setOnClickListener
            }
            val req = ErpProductFromReq2(selectSchoolId)

            majorsDisposable = requestApi({
                it?.getOrderMarjorsList(makeCustomerIdMap(
                    "ErpProductFrom" to req.toMapJson())
                )
            }, object : ObserverImp<OrderMarjorListResp>() {
                override fun doNext(model: OrderMarjorListResp) {
                    val list = ArrayList<SchoolInfo>()
                    if (model.body != null) {
                        model.body?.forEach {
                            list.add(SchoolInfo(it.majorsId.toString(), it.majorsName, false))
                        }
                    }
                    // The majors picker opens only once the response arrives, as type 2.
                    showStudyDialog(2, mContext, list, dialogView!!)
                }

                // On a failed request no picker opens and nothing is shown.
                override fun onErr(errCode: Int, errMsg: String) {
                }

            })
        }

        dialogView!!.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            val name = dialogView!!.findViewById<EditText>(R.id.et_product_name).text.toString().trim()
            val num = dialogView!!.findViewById<EditText>(R.id.et_product_num).text.toString().trim()
            // With no listener set, finish does nothing; this dialog is not dismissed here in
            // either case.
            if (listener != null) {
                listener!!.selectFinish(
                    selectSchoolId,
                    selectMajorsId,
                    isSupportLoan,
                    productTypeId,
                    name,
                    num
                )
            }
        }

        // Clears the labels, inputs and the stored ids; this findViewById searches the dialog's
        // content, which is dialogView.
        dialogView!!.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            findViewById<EditText>(R.id.et_product_name)?.setText("")
            findViewById<EditText>(R.id.et_product_num)?.setText("")
            findViewById<TextView>(R.id.tv_school_name)?.setText("")
            findViewById<TextView>(R.id.tv_subject_name)?.setText("")
            findViewById<TextView>(R.id.tv_fen)?.setText("")
            findViewById<TextView>(R.id.tv_product_type)?.setText("")
            selectSchoolId = ""
            selectSchoolName = ""
            selectMajorsId = ""
            isSupportLoan = "2"
            productTypeId = ""
        }
        setContentView(dialogView!!)
    }

    override fun onStop() {
        super.onStop()
        // This stops a pending majors response from opening a picker after the sheet has stopped.
        majorsDisposable?.dispose()
    }

    /**
     * Wraps a call on HttpManager.projectWorkHttpService. If the app reports a lost login and the
     * observer handles API state, it fails at once with ExitException. Otherwise it applies the
     * scheduling transformer, subscribes, and routes a null item, an error, a null observable or a
     * thrown exception to observerImp.onError. It returns the subscription, or null on every
     * failure path.
     */
    private fun <A> requestApi(fun0: (HttpService?) -> Observable<A>?, observerImp: ObserverImp<A>): Disposable? {
        return try {
            if (DisposalApp.app?.isLoginLose == true && observerImp.shouldApiHandler) {
                observerImp.onError(ExitException())
                return null
            }
            val observater = fun0.invoke(HttpManager.projectWorkHttpService)
                ?.compose(ScheduleObserverTransformer.getInstance())
            val disposable = observater?.subscribe({
                if (it == null) {
                    observerImp.onError(Throwable("连接错误"))
                } else
                    observerImp.onNext(it!!)
            }, {
                observerImp.onError(it)
            })
            // The disposable is null only when fun0 gave no observable, for example when the
            // service it was handed was null.
            if (disposable == null) {
                observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
                return null
            }
            disposable
        } catch (e: Exception) {
            observerImp.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
            null
        }
    }

    /**
     * Opens a single-choice sheet over mData; type is passed unchanged to dialogSelect to pick
     * which field the choice fills.
     */
    fun showStudyDialog(type: Int, mContext: Context, mData: ArrayList<SchoolInfo>, dialogView: View) {
        try {
            // Ignore the request while a selection sheet is already open
            if (bottomDialog_study?.isShowing == true) {
                return
            }
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_school, null)
            bottomDialog_study = BottomSheetDialog(mContext, R.style.BottomSheetDialog)
            bottomDialog_study?.setContentView(view)
            bottomDialog_study?.show()
            // Posted so it runs after the sheet is attached. Reflection reads BottomSheetDialog's
            // private "behavior" field to force the sheet expanded and not hideable, and to snap
            // it back to expanded whenever a drag starts. If that lookup fails, the trace is
            // printed and the sheet keeps its default behaviour.
            view.post {
                try {
                    val mDelegate = bottomDialog_study?.javaClass?.getDeclaredField("behavior")
                    mDelegate?.isAccessible = true
                    val behavior = mDelegate?.get(bottomDialog_study) as BottomSheetBehavior<*>
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isHideable = false
                    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            //禁止拖拽过程中不规则状态的出现
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            Debuger.print("======================")

            val mRecyclerView: RecyclerView = view.findViewById(R.id.rv_school)
            val schoolAdapter = SchoolInfoAdapter()
            mAdapter = schoolAdapter
            schoolAdapter.setNewData(mData)
            schoolAdapter.onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    var index = position
                    if (adapter.headerLayoutCount > 0) {
                        index = position - 1
                    }
                    // A click for which isDoubleClick() returns true is dropped before any mark
                    // changes.
                    if (isDoubleClick()) {
                        return@OnItemChildClickListener
                    }
                    Debuger.print("setItemClick$index  posi:$position")

                    when (view.id) {

                    }
                    Debuger.print("===========" + schoolAdapter.data[index].isSelect + "===========")
                    // Clearing every mark before setting one keeps at most one row selected.
                    for (item in schoolAdapter.data) {
                        item.isSelect = false
                    }
                    schoolAdapter.data[index].isSelect = true
                    schoolAdapter.notifyDataSetChanged()
                }
            mRecyclerView.adapter = mAdapter
            view.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                bottomDialog_study?.dismiss()
                // Dismissing first and then applying means the label updates even if the picker
                // list was empty; the field then becomes "".
                dialogSelect(type, mAdapter!!.data, dialogView)
            }
            bottomDialog_study?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch first clears its field and then takes the marked row. Because the picker allows
     * one mark, that row is the only one, and no mark leaves the field empty.
     */
    private fun dialogSelect(type: Int, data: List<SchoolInfo>, dialogView: View) {
        when (type) {
            1 -> {
                selectSchoolId = ""
                selectSchoolName = ""
                data.forEach {
                    if (it.isSelect) {
                        selectSchoolId = it.school_id.toString()
                        selectSchoolName = it.school_name
                    }
                }
                dialogView.findViewById<TextView>(R.id.tv_school_name).text = selectSchoolName
            }
            2 -> {
                selectMajorsId = ""
                selectMajorsName = ""
                data.forEach {
                    if (it.isSelect) {
                        // Majors travel in SchoolInfo too, so school_id holds the majors id and
                        // school_name holds the majors name.
                        selectMajorsId = it.school_id.toString()
                        selectMajorsName = it.school_name
                    }
                }
                dialogView.findViewById<TextView>(R.id.tv_subject_name).text = selectMajorsName
            }
            3 -> {
                // With nothing marked, the flag returns to "2" and the tv_fen label is emptied.
                isSupportLoan = "2"
                dialogView.findViewById<TextView>(R.id.tv_fen).text = ""
                data.forEach {
                    if (it.isSelect) {
                        // The flag is decided by the label text, since both rows share the id "0".
                        if (it.school_name == "是") {
                            isSupportLoan = "1"
                            val lng = dialogView.findViewById<TextView>(R.id.tv_fen)
                            lng.text = "是"
                        } else {
                            isSupportLoan = "0"
                            val lng = dialogView.findViewById<TextView>(R.id.tv_fen)
                            lng.text = "否"
                        }
                    }
                }
            }
            else -> {
                productTypeId = ""
                selectProductTypeName = ""
                data.forEach {
                    if (it.isSelect) {
                        // Here school_id holds the productTypeId, and school_name the product type
                        // name, from the list built in init.
                        productTypeId = it.school_id
                        selectProductTypeName = it.school_name
                    }
                }
                dialogView.findViewById<TextView>(R.id.tv_product_type).text = selectProductTypeName
            }

        }
    }
}
