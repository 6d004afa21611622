/*
 * Lists birthday entries for the type kept in the fragment's arguments and opens a greeting dialog
 * when an entry is tapped. configView hands the refresh layout and list to the presenter and
 * installs the presenter's adapter with a child-click handler. initData loads automatically only
 * when the type is 1; for any other type, nothing loads until setData is called. showStudyDialog
 * builds the dialog from one BirthdayInfoResp and the current user's name.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.BirthdayInfoResp
import cn.dranerex.school.mvp.contract.BirthdayContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.BirthdayPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick

import kotlinx.android.synthetic.main.fragment_birthday.*

import java.text.SimpleDateFormat
import org.jetbrains.anko.bundleOf

class BirthdayFragment() : BaseFragment<BirthdayContract.View, BirthdayContract.Presenter>(), BirthdayContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(type: Int) : this() { arguments = bundleOf("type" to type) }
    /**
     * Read from the arguments on each access; a fragment given no "type" argument fails here with
     * a null-pointer error.
     */
    val type: Int get() = arguments!!.getInt("type")

    private val mHandler = object:Handler(){
        override fun handleMessage(msg: Message) {

        }
    }

    override fun initPresenter(): BirthdayContract.Presenter {
        return BirthdayPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_birthday

    override fun configView() {

        mPresenter?.registerRefresh(RefreshController(refresh), rv_show)

        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    //如果有⇦头部,item位置要减一个header
                    val pos = if (adapter.headerLayoutCount > 0) position - 1 else position
                    // ignore repeated taps
                    if (isDoubleClick()) return
                    Debuger.print("setItemClick$pos  posi:$position")
                    when (view.id) {
                        else -> {
                            // Every child view id takes this branch, so any tapped child opens the
                            // dialog for the adjusted position.
                            showStudyDialog(this@apply.data[pos]!!)
                        }
                    }
                }
            })
        }

    }

    override fun initData() {
        if (type == 1) {
            mPresenter?.getBirthdayInfo(type)
        }
    }

    /**
     * Loads for any type, including types other than 1, which initData skips.
     */
    fun setData(type: Int) {
        mPresenter?.getBirthdayInfo(type)
    }

    fun showStudyDialog(data:BirthdayInfoResp){
        // Any exception while building or showing the dialog is caught and printed, so the
        // fragment keeps running without a dialog.
        try {
            val builder = CustomDialog.Builder(activity!!).setContentView(R.layout.dialog_birthday)
            builder.find<TextView>(R.id.tv_title).text = "亲爱的 " + "${data.customerName}同学："
            GlideUtil.intoBorderCircleView(activity!!, builder.find(R.id.iv_header), data.headImg, 5f, Color.parseColor("#dfdfdf"))
            // Elapsed milliseconds since orderTime, reduced to whole days; integer division drops
            // the partial day.
            val l: Long = (System.currentTimeMillis() - data.orderTime) / 24 / 60 / 60 / 1000
            Debuger.print("===========$l===========")
            // The year count is days / 365 + 1, so 0 to 364 days gives 1 and 800 days gives 800 /
            // 365 + 1 = 3.
            builder.find<TextView>(R.id.tv_content).text = "您从" + "${TimeUtils.millis2String(data.orderTime, SimpleDateFormat("yyyy/MM/dd"))}" + "选在星河学堂，总共走过了" +
                    "${l / 365 + 1}个春夏秋冬了，感谢您选择星河学堂。学习之路是孤单的，星河学堂将陪伴您走过余下时光，" +
                    "做您最值得信赖的学习伙伴，越努力越幸运！  "
            builder.find<TextView>(R.id.tv_exclusive).text = "星河学堂${DisposalApp.app?.currentUser?.realName}老师致上"
            builder.find<TextView>(R.id.tv_save_pic).setOnClickListener {
            }

            // A tap on the root view of the dialog closes it.
            builder.find<View>(R.id.ml_dialog).setOnClickListener { builder.dissmiss() }
            builder.show()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Turns on the view's drawing cache, builds it and returns the cached bitmap, which stays tied
     * to the view's cache.
     */
    fun convertViewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        return view.drawingCache
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
