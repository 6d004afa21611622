/*
 * Shows the service staff for one learning record and lets the user phone them or leave feedback.
 * configView reads the record as JSON from the "key_data" extra into mData, fills the header and
 * wires the list adapter. initData asks the presenter for staff by the record's learnId, and the
 * presenter answers through getServiceFinish, which fills the adapter. Because initData reads
 * mData, it only gets a real learnId if configView has already parsed the extra.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.ServicePersonAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.ServicePersonResp
import cn.dranerex.school.mvp.contract.ServicePersonContract
import cn.dranerex.school.mvp.presenter.ServicePersonPresenter
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import io.reactivex.functions.Consumer

import org.jetbrains.anko.internals.AnkoInternals

class ServicePersonActivity : BaseActivity<ServicePersonContract.View, ServicePersonContract.Presenter>(), ServicePersonContract.View {

    private var mAdapter: ServicePersonAdapter? = null
    private var dataString: String? = null
    /**
     * Stays null when the "key_data" extra is missing or empty, and is passed back as JSON to the
     * feedback screen.
     */
    var mData:LearnInfo?= null


    override fun initPresenter(): ServicePersonPresenter? {
        return ServicePersonPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.tv_back)?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.tv_title)?.text = "服务人员"
        doOnBackPressedEvent(R.id.tv_back)


        dataString = this.intent.getStringExtra("key_data")
        // Parsing is skipped for a missing or empty extra, so the logo and school name keep their
        // layout defaults.
        if (dataString?.isNotEmpty() ==true){
            Debuger.print("======="+dataString+"===============")
           val type=object :TypeToken<LearnInfo>(){}.type
            mData=Gson().fromJson(dataString,type)
            GlideUtil.intoMorenCirleView(this@ServicePersonActivity, findViewById(R.id.iv_school_logo), mData?.unvsLogo?:"", R.mipmap.icon_aihua2)
            // A null field is printed as the text "null", so a record with no names shows
            // "null(null)".
            findViewById<TextView>(R.id.tv_school_name).text= "${mData?.unvsName}(${mData?.pfsnName})"
        }

        // This text is replaced further down by a SpannableString with the same content.
        findViewById<TextView>(R.id.tv_phone_num).text = "服务监督电话：400-555-0100"

        val rvShow = findViewById<RecyclerView>(R.id.rv_show)
        mAdapter= ServicePersonAdapter()
        mAdapter?.let{
            it.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, posi: Int) {
                    var position =  posi
                    // Adapter positions count header rows, so with a header, posi 3 becomes data
                    // index 2. Only one is subtracted, however many headers there are.
                    if (adapter.headerLayoutCount > 0) {
                        position = posi - 1
                    }
                    // Rapid repeat taps are dropped after the position is worked out but before
                    // any action runs.
                    if (true && isDoubleClick()) return
                    Debuger.print("setItemClick$position  posi:$posi")
                    when(view.id){
                        R.id.tv_call->{
                            var personInfo=mAdapter?.data?.get(position)
                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is needed. Rows with a blank number do nothing.
                            if (personInfo?.phonenumber?.isNotEmpty()==true){
                                val intentPhone = Intent()
                                intentPhone.action = Intent.ACTION_DIAL
                                intentPhone.data = Uri.parse("tel:${personInfo?.phonenumber}")
                                startActivity(intentPhone)
                            }
                        }
                        R.id.tv_idea->{
                            // Fall back to an intent without extras if the extras cannot be put
                            val intentIdea = try {
                                // The feedback screen gets the whole record as JSON, mode "1" and
                                // the header-adjusted row index as "key_id".
                                AnkoInternals.createIntent(this@ServicePersonActivity, FeedbackNewActivity::class.java,
                                        arrayOf("key_data" to Gson().toJson(mData), "key_mode" to "1", "key_id" to position))
                            } catch (e: Exception) {
                                // If building the extras throws, the screen still opens, but with
                                // no data.
                                AnkoInternals.createIntent(this@ServicePersonActivity, FeedbackNewActivity::class.java,
                                        emptyArray<Pair<String, Any?>>())
                            }
                            intentIdea.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The screen is started through RxActivityResult, which hands back the
                            // result code, data and target activity in one Result.
                            RxActivityResult.on(this@ServicePersonActivity).startIntent(intentIdea)
                                    .subscribe(Consumer { result: Result<Activity> ->
                                        val resultCode = result.resultCode();
                                        val data = result.data();
                                        val activity = result.targetUI()
                                    })
                        }
                    }
                }

            })
            // The placeholder shows while the adapter holds no rows, both before the response
            // arrives and when it returns an empty body.
            it.setEmptyView(R.layout.placeholder_empty_state,findViewById<RecyclerView>(R.id.rv_show))
        }
        rvShow.adapter=mAdapter
        // Tapping the supervision line dials the same fixed number shown in its text.
        findViewById<TextView>(R.id.tv_phone_num).setOnClickListener {
            val intentPhone = Intent()
            intentPhone.action = Intent.ACTION_DIAL
            intentPhone.data = Uri.parse("tel:400-555-0100")
            startActivity(intentPhone)
        }
        val builder = SpannableString("服务监督电话：400-555-0100")
        findViewById<TextView>(R.id.tv_phone_num).text = builder

    }

    override fun initData() {
        // If mData is null, the safe call makes learnId null, and toString turns it into the
        // string "null".
        mPresenter?.getServicePersonlList( mData?.learnId.toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_person
    }

    override fun getServiceFinish(model: ServicePersonResp?) {
        // The rows are replaced as a whole, not appended, so each response fully defines the list.
        mAdapter?.setNewData(model?.body)
    }



}
