/*
 * Shows a list of students and their orders, filled in by MyStudentPresenter, which supplies the
 * list adapter and sends results back through the View callbacks. configView wires up search, the
 * filter dialog and the row buttons. initData and every ReFresh event reload the list from the
 * stored filter fields and fetch school info. The filter dialog can only be built after
 * getSchoolInfoFinish has stored that school info. Row buttons open claim or detail screens with
 * the row as JSON, cancel an order after a confirmation, or request a sign URL that is then shown
 * as a QR code with a save option.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.dranerex.school.R
import cn.dranerex.school.adapter.MyStudentListAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.CreatSignUrlResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.communication.response.SchoolInfoResp
import cn.dranerex.school.communication.response.StudentSearchResp
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.MyStudentContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.MyStudentPresenter
import cn.dranerex.school.utils.DensityUtil
import cn.dranerex.school.widget.dialog.PreparaDialog

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SimpleWatcher
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.utils.qrcode.utils.QRUtils
import com.galvebex.baselibrary.views.drawableRes

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_my_student.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class MyStudentActivity:BaseActivity<MyStudentContract.View,MyStudentContract.Presenter>(),MyStudentContract.View {

    /**
     * Filter bottom sheet, created on the first tap of tv_select that happens after school info
     * has arrived, and kept for the life of the activity.
     */
    var dialog: PreparaDialog? = null
    /**
     * Adapter instance comes from the presenter in configView, so it stays null if the presenter
     * is absent.
     */
    var mAdapter: MyStudentListAdapter? = null
    /**
     * Row whose child view was tapped last; the cancel-order confirmation reads it only when the
     * user confirms.
     */
    var mData:Gp? = null
    /**
     * Null until getSchoolInfoFinish runs; tv_select cannot open the filter dialog before then.
     */
    private var mDataSchool:SchoolInfoResp? = null
    /**
     * Read from the "key_type" intent extra, with 3 as the default when the extra is absent; it is
     * also sent as a string with each list request.
     */
    private var type = 3
//    1：今日新增 2：昨日新增
    var mSelectSchoolIds:ArrayList<String> = ArrayList()
    var mTestTypeId:ArrayList<String> = ArrayList()
    var mStartTime:String = ""
    var mEndTime:String = ""
    var mGrade:String= ""
    /**
     * Last non-empty sign URL received from getSignUrlFinish.
     */
    private var signUrl:String? = ""
    override fun initPresenter(): MyStudentPresenter  = MyStudentPresenter()

    override fun getLayoutId(): Int = R.layout.activity_my_student

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的学员"
        // If the lookup throws, the result is null and the arrow drawable step is skipped.
        val backView = try { findViewById<View>(R.id.back) } catch (e: Exception) { null } as TextView?
        backView?.drawableRes(R.mipmap.icon_zuojiantou)
        type = intent.getIntExtra("key_type",3)

        doOnBackPressedEvent(R.id.back)

        // Only the IME search action is consumed. An empty query still returns true, so nothing is
        // sent. A non-empty query hides the keyboard before searchTips runs, and the results come
        // back in searchTipsFinish.
        et_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    Debuger.print("===aaa===================")
                    if (et_search.text.toString().isEmpty()){
                        return true
                    }
                    hideSoftKeyboard()
                    mPresenter?.searchTips(et_search.text.toString())

                    return true
                }
                return false
            }
        })

        // Shows the clear icon only while the field has text; clearing the field by code also
        // hides it.
        et_search.addTextChangedListener(object :SimpleWatcher(){
            override fun onFixTextChanged(fixText: CharSequence, start: Int, before: Int, count: Int) {
                iv_clear?.visibility = if (TextUtils.isEmpty(fixText)) View.GONE else View.VISIBLE
            }
        })

        // Only types 1 and 2 change the title and hide both search and filter, so those lists can
        // be reloaded only through initData or ReFresh.
        when(type){
            1 -> {
                title_component.text = "今日新增"
                ll_search.visibility = View.GONE
                tv_select.visibility = View.GONE
            }
            2 -> {
                title_component.text = "昨日新增"
                ll_search.visibility = View.GONE
                tv_select.visibility = View.GONE
            }
        }


        // The adapter must be attached before its child click listener is set below.
        mAdapter = mPresenter?.getAdapter()
        rv_show.adapter = mAdapter

        mAdapter?.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (isDoubleClick()) return

                // Adapter positions count the header row. With a header, position 3 maps to data
                // index 2, and only one row is subtracted however many headers exist.
                val posi = if (adapter.headerLayoutCount>0) position - 1 else position
                Debuger.print("setItemClick$posi  posi:$position" )

                mData = mAdapter?.data?.get(posi)
                when(view.id){
                    R.id.tv_claim -> {
                        // A claimStatus of 1 opens CheckClaimActivity and any other value opens
                        // ClaimActivity; both receive the row as JSON under "key_data".
                        if (mData?.claimStatus == 1){
                            val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData))
                            // If building the intent with extras throws, the screen opens anyway
                            // with no extras.
                            val intent = try {
                                AnkoInternals.createIntent(this@MyStudentActivity, CheckClaimActivity::class.java, pairs)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@MyStudentActivity, CheckClaimActivity::class.java, emptyArray<Pair<String, Any?>>())
                            }
                            // SINGLE_TOP stops a second copy of the target screen being stacked on
                            // itself.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@MyStudentActivity).startIntent(intent).subscribe { result ->
                                result.data()
                                result.resultCode()
                                result.targetUI()
                            }
                        }else{
                            val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData))
                            val intent = try {
                                AnkoInternals.createIntent(this@MyStudentActivity, ClaimActivity::class.java, pairs)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@MyStudentActivity, ClaimActivity::class.java, emptyArray<Pair<String, Any?>>())
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@MyStudentActivity).startIntent(intent).subscribe { result ->
                                result.data()
                                result.resultCode()
                                result.targetUI()
                            }
                        }
                    }
                    R.id.tv_check_order -> {
                        val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData))
                        val intent = try {
                            AnkoInternals.createIntent(this@MyStudentActivity, StudentDetailActivity::class.java, pairs)
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this@MyStudentActivity, StudentDetailActivity::class.java, emptyArray<Pair<String, Any?>>())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this@MyStudentActivity).startIntent(intent).subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
                    }
                    // Cancel only closes the dialog. Confirm sends the orderNum held in mData at
                    // that moment to cancelOrder.
                    R.id.tv_cancel_order -> {
                        CustomDialog.Builder(this@MyStudentActivity)
                                .setContentView(R.layout.dialog_common_layout_notitle)
                                .setText(R.id.tv_content,"是否取消订单？")
                                .addAction(R.id.tv_left,"取消"){
                                }
                                .addAction(R.id.tv_right,"确认"){
                                    mPresenter?.cancelOrder(mData?.orderNum)
                                }
                                .show()
                    }

                    // Tapping the row itself opens the same detail screen as tv_check_order.
                    R.id.item_view -> {
                        val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData))
                        val intent = try {
                            AnkoInternals.createIntent(this@MyStudentActivity, StudentDetailActivity::class.java, pairs)
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this@MyStudentActivity, StudentDetailActivity::class.java, emptyArray<Pair<String, Any?>>())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this@MyStudentActivity).startIntent(intent).subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
                    }

                    R.id.tv_qrcode_he -> {
                        // The sign URL arrives in getSignUrlFinish, which draws it as a QR code.
                        mPresenter?.getSignUrl(mData?.orderNum!!)
                    }
                }
            }
        })
        // Setting empty text fires the watcher above, which hides iv_clear.
        iv_clear.setOnClickListener { et_search.setText("") }
        tv_select.setOnClickListener {
            Debuger.print("==========$dialog============")
            // The dialog is built once and reused, so earlier selections stay in it. It needs the
            // school info from getSchoolInfoFinish; until that has arrived, a tap requests it
            // again and opens nothing.
            if (dialog == null){
                val school = mDataSchool ?: run { mPresenter?.getSchoolInfo(); return@setOnClickListener }
                dialog = PreparaDialog(this@MyStudentActivity, R.style.BottomSheetDialog,school)
            }
            // The listener is replaced on every tap, so only the newest instance handles the next
            // selection.
            dialog?.setDialogSelectListener(object :PreparaDialog.DialogSelectListener {
                override fun selectFinish(selectSchoolIds: List<String>,testTypeId:List<String>, startTime: String, endTime: String,grade:String) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // The range is checked only when both dates are set, using the yyyy-MM-dd
                    // pattern. If start is later than end, a toast is shown and the method
                    // returns, leaving the dialog open and the stored filters unchanged.
                    if (startTime.isNotEmpty() && endTime.isNotEmpty()){
                        val startDate = sdf.parse(startTime)
                        val endDate = sdf.parse(endTime)
                        if (startDate?.time!! > endDate?.time!!){
                            ToastUtils.showShort("开始时间不能大于结束时间")
                            return
                        }
                    }
                    tv_select.setTextColor(Color.parseColor("#FFAD0D"))
                    tv_select.drawableRes(right = R.mipmap.icon_saixuan_s)
                    // These casts require the dialog to hand over ArrayList instances; any other
                    // List type throws here.
                    mSelectSchoolIds = selectSchoolIds as ArrayList<String>
                    mTestTypeId = testTypeId as ArrayList<String>
                    mStartTime = startTime
                    mEndTime = endTime
                    mEndTime = endTime
                    mGrade = grade
                    // The filtered request always uses list type "3", whatever type holds; for
                    // types 1 and 2 the filter button is hidden anyway.
                    mPresenter?.getStudentList("3",selectSchoolIds,testTypeId,startTime, endTime,grade)
                    dialog?.dismiss()
                }
            })
            dialog?.show()
        }

        mPresenter?.registerRefresh(RefreshController(refresh),rv_show)
    }

    /**
     * First load uses the still-empty filters. School info is requested alongside so the filter
     * dialog can be built later.
     */
    override fun initData() {
        mPresenter?.getStudentList(type.toString(),mSelectSchoolIds,mTestTypeId,mStartTime, mEndTime, mGrade)
        mPresenter?.getSchoolInfo()
    }

    /**
     * Runs on the main thread for each ReFresh event. It reloads with type and the stored filters,
     * so a filter chosen earlier is kept, and it fetches school info again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh:ReFresh){
        mPresenter?.getStudentList(type.toString(),mSelectSchoolIds,mTestTypeId,mStartTime, mEndTime, mGrade)
        mPresenter?.getSchoolInfo()
    }

    /**
     * Hides the keyboard only when a view holds focus; any exception is printed and ignored.
     */
    private fun hideSoftKeyboard() {
        try {
            val inputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (this.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Replaces the whole list with the result's gpList.
     */
    override fun getDataFinish(data: StudentSearchResp) {
        mAdapter?.setNewData(data.gpList)
    }

    override fun getSchoolInfoFinish(model: SchoolInfoResp) {
        mDataSchool = model
    }

    /**
     * A null model or an empty signUrl shows nothing.
     */
    override fun getSignUrlFinish(model: CreatSignUrlResp?) {
        if (!model?.signUrl.isNullOrEmpty()){
            signUrl = model?.signUrl
            showSignDialog(signUrl)
        }
    }

    /**
     * Builds a fresh dialog on each call, holding a square QR image of the given text.
     */
    fun showSignDialog(intResult: String?){
        val dialog = CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_qrcode)
        val ivQrCode: ImageView? = dialog.find(R.id.iv_code_img)
        val clSign: ConstraintLayout? = dialog.find(R.id.cl_sign_dialog)
        val tvSavePic: TextView? = dialog.find(R.id.tv_save_pic)
        // 280 dp is converted to pixels so the QR bitmap matches the screen density.
        val mBitmap = QRUtils.getInstance().createQRImage(intResult,DensityUtil.dip2px(this,280f),DensityUtil.dip2px(this,280f))
        ivQrCode?.setImageBitmap(mBitmap)

        // Saving starts only after storage permission is granted. It then waits 100 ms and saves
        // the QR view's drawing cache as a PNG named after the current epoch milliseconds, so
        // repeated saves get different names.
        tvSavePic!!.setOnClickListener {
            PermissionManager.storagePermission(this@MyStudentActivity){
                mHandler.postDelayed({
                    QRUtils.getInstance().savePicture(this@MyStudentActivity,convertViewToBitmap(ivQrCode!!),System.currentTimeMillis().toString()+".png")
                },100)
            }
        }

        // Tapping the dialog's outer layout closes it.
        clSign!!.setOnClickListener {
            dialog.dissmiss()
        }
        dialog.show()
    }

    /**
     * Turns on the drawing cache and builds it before returning it, so the bitmap is whatever the
     * view shows right now.
     */
    fun convertViewToBitmap(costomView: View): Bitmap {
        costomView.isDrawingCacheEnabled = true
        costomView.buildDrawingCache()
        return costomView.drawingCache
    }

    /**
     * Used only for postDelayed; it does not process messages. It binds to the looper of the
     * thread that builds the activity.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
        }
    }

    /**
     * Search results replace the list. The field is cleared afterwards, which also hides iv_clear
     * through the watcher.
     */
    override fun searchTipsFinish(data: StudentSearchResp) {
        mAdapter?.setNewData(data.gpList)
        et_search.setText("")
    }

}
