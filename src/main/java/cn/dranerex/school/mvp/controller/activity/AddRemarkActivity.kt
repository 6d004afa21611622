/*
 * Shows an "add remark" form for one user and saves it through the presenter. The user comes as
 * JSON in the "key_data" extra, and "key_type" picks the mode. Mode 1 hides the intent-type list
 * and sends "0" as the type. Mode 2 shows the list, fills it through getErpInfo in initData and
 * getErpInfoFinish, and requires a selection. After the presenter calls saveRemarkFinish, the
 * screen opens HistoryRemarkActivity with the same extras, finishes itself and posts ReFresh(true)
 * on EventBus.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ProblemTypeAdapter2
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.DicInfo
import cn.dranerex.school.communication.response.MyFanListResp
import cn.dranerex.school.communication.response.ProblemTypeResp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.mvp.contract.AddRemarkContract
import cn.dranerex.school.mvp.presenter.AddRemarkPresenter
import cn.dranerex.school.utils.FilterUtil
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import android.content.Intent

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class AddRemarkActivity : BaseActivity<AddRemarkContract.View, AddRemarkContract.Presenter>(),
    AddRemarkContract.View {
    /**
     * User parsed from "key_data"; stays null when that extra is empty, so the remark is then sent
     * with an empty userId.
     */
    private var mData: MyFanListResp? = null
    var mTypeAdapter: ProblemTypeAdapter2? = null

    private var dataString = ""
    /**
     * pId of the chosen type, copied from the adapter each time save is tapped; starts empty.
     */
    private var mType = ""
    /**
     * Mode from "key_type". Any value other than 1 shows the type list, but only 2 makes a
     * selection required and sends mType; every other value sends "0".
     */
    private var mType_from = 1
    override fun initPresenter(): AddRemarkPresenter {
        return AddRemarkPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "新增备注"
        findViewById<TextView?>(R.id.tv_right_text)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_right_text)
        dataString = intent.getStringExtra("key_data")
        mType_from = intent.getIntExtra("key_type", 1)
        val remark = intent.getStringExtra("remark")
        if (dataString.isNotEmpty()) {
            Debuger.print("=======" + dataString + "===============")
            // The TypeToken carries the full MyFanListResp type so Gson can build that class from
            // the JSON string.
            val type = object : TypeToken<MyFanListResp?>() {}.type
            mData = Gson().fromJson<MyFanListResp>(dataString, type)

            //头像
            GlideUtil.intoBorderCircleView(this, findViewById<ImageView?>(R.id.iv_head_img)!!, mData?.headImg ?: "", 5f, Color.parseColor("#dfdfdf"))
            findViewById<TextView?>(R.id.tv_name)?.text = mData?.realName
            findViewById<TextView?>(R.id.tv_phone)?.text = mData?.mobile
        }
        if (mType_from == 1) {
            findViewById<TextView>(R.id.tv_tint1).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_problem_type).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_tint1).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_problem_type).visibility = View.VISIBLE
        }
        findViewById<EditText?>(R.id.et_feedback)?.filters =
            arrayOf(FilterUtil.getInputFilterProhibitEmoji())
        findViewById<EditText?>(R.id.et_feedback)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live counter, e.g. 12 typed characters show "12/200".
                findViewById<TextView?>(R.id.tv_size)?.text = "${s?.length}/200"
            }

        })

        findViewById<TextView?>(R.id.tv_save_remark)?.setOnClickListener {
            // Scans every item; if several were marked, the last one's pId wins, and if none is
            // marked mType keeps its earlier value.
            for (datum in mTypeAdapter!!.data) {
                if (datum != null && datum.isSelect) {
                    Debuger.print("==1=====" + mType + "====" + datum + "===========")
                    mType = datum.pId
                }
            }
            Debuger.print("=======" + mType + "===============")
            val trim = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Whitespace-only input counts as empty, because it was trimmed above.
            if (trim.isNullOrEmpty()) {
                ToastUtils.showShort("输入内容不能为空")
                return@setOnClickListener
            }
            if (mType_from == 2) {
                // In mode 2, saving is refused until a type has been picked in the list.
                if (mType.isEmpty()) {
                    ToastUtils.showShort("请选择意向类型")
                    return@setOnClickListener
                }
                mPresenter?.addRemark(mData?.userId ?: "", findViewById<EditText>(R.id.et_feedback).text.toString().trim(), mType)
            } else {
                mPresenter?.addRemark(mData?.userId ?: "", findViewById<EditText>(R.id.et_feedback).text.toString().trim(), "0")
            }
        }


        findViewById<RecyclerView>(R.id.rv_problem_type).run {
            mTypeAdapter = ProblemTypeAdapter2()
            mTypeAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val mPosition = if (adapter.headerLayoutCount > 0) {
                    position - 1
                } else position
                if (isDoubleClick()) return@setOnItemChildClickListener
                Debuger.print("setItemClick" + mPosition + "  posi:" + position)
                val click = view.id
                val data = adapter.getItem(mPosition) as ProblemTypeResp
                // Single-select: every item is cleared before the tapped one is marked, so at most
                // one item is selected after a tap.
                for (datum in mTypeAdapter!!.data) {
                    datum.isSelect = false
                }
                data.isSelect = true
                mTypeAdapter?.notifyDataSetChanged()
            }
            adapter = mTypeAdapter
        }

    }

    /**
     * Types are only fetched in mode 2, because in the other modes the list stays hidden.
     */
    override fun initData() {
        if (mType_from == 2) {
            mPresenter?.getErpInfo("1")
        }
    }

    override fun saveRemarkFinish() {//保存成功
        ToastUtils.showShort("保存成功")
        val activity: Activity = this
        val pairs = arrayOf<Pair<String, Any?>>(
            "key_data" to Gson().toJson(mData),
            "key_type" to mType_from
        )
        // Builds the history intent with the user JSON and mode; if building with extras throws,
        // it falls back to an intent with no extras.
        val intent = try {
            AnkoInternals.createIntent(activity, HistoryRemarkActivity::class.java, pairs)
        } catch (e: Exception) {
            AnkoInternals.createIntent(activity, HistoryRemarkActivity::class.java, arrayOf())
        }
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The returned result is read but not used.
        RxActivityResult.on(activity).startIntent(intent).subscribe {
            val data = it.data()
            val resultCode = it.resultCode()
            val targetUI = it.targetUI()
        }
        // The screen closes first, then ReFresh(true) is posted so that subscribers can reload
        // their lists.
        this.finish()
        EventBus.getDefault().post(ReFresh(true))
    }

    /**
     * Each dictionary entry becomes a list item: dictName is the label and dictValue becomes the
     * pId sent as the remark type. A null or empty body installs an empty list, which clears any
     * earlier items.
     */
    override fun getErpInfoFinish(model: DicInfo) {//数据源
        val mMessageData: MutableList<ProblemTypeResp> = ArrayList()
        if (model.body == null || model.body?.isEmpty() == true) {
            this.mTypeAdapter?.run { this.setNewData(mMessageData) }
            return
        }
        for (bodyBean in model.body!!) {
            val messageData = ProblemTypeResp()
            messageData.dictName = bodyBean.dictName
            messageData.pId = bodyBean.dictValue
            mMessageData.add(messageData)
        }
        this.mTypeAdapter?.run { this.setNewData(mMessageData) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_remark
    }
}
