/*
 * Runs a feedback screen where the user picks one problem type, writes text, attaches up to three
 * pictures and submits everything through FeedbackPresenter. configView reads the intent extras,
 * fills the school header and wires every listener. initData then asks the presenter for problem
 * types and service people, which arrive through getTypeComplete and getServiceFinish. On submit,
 * the selected pictures are uploaded one at a time through modify, each returned string is
 * collected in fileList, and uploadImagesComplete sends the type list, text and fileList.
 * selPothos and the picture adapter's path list are kept index-aligned, with a "takephoto"
 * placeholder cell at the end while fewer than three pictures are chosen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.FeekbackBannerAdapter
import cn.dranerex.school.adapter.ProblemTypeAdapter2
import cn.dranerex.school.adapter.SelectWithDeletePicAdapter2
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.communication.response.ProblemTypeResp
import cn.dranerex.school.communication.response.ServicePersonResp
import cn.dranerex.school.mvp.contract.FeedbackContract
import cn.dranerex.school.mvp.presenter.FeedbackPresenter
import cn.dranerex.school.widget.GlideUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.luck.picture.lib.entity.LocalMedia
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.lang.reflect.Type

class FeedbackNewActivity : BaseActivity<FeedbackContract.View, FeedbackContract.Presenter>() ,
    FeedbackContract.View {
    /**
     * Holds ProblemTypeResp rows whose isSelect flag marks the user's choice; at submit time the
     * whole list is passed to the presenter, not just the chosen row.
     */
    var mTypeAdapter: ProblemTypeAdapter2? = null
    /**
     * Its data is a list of picture path strings, plus the "takephoto" placeholder as the last
     * cell when there is room for more.
     */
    var mPicAdapter: SelectWithDeletePicAdapter2? = null
    /**
     * The chosen pictures, at the same indices as the adapter's path cells; the picker call casts
     * it to java.util.ArrayList, so it must stay an ArrayList.
     */
    var selPothos: MutableList<LocalMedia>? = ArrayList()
    private var mData: LearnInfo? = null
    private var dataString: String? = null
    /**
     * Comes from the "key_mode" extra; the value "1" makes the banner show a single service person
     * instead of all of them.
     */
    private var type: String? = null
    /**
     * Index into the service person list, read from the "key_id" extra with a default of 0.
     */
    private var postionSelect = 0
    private var isFromNotice = false
    var bannerImageAdapter: FeekbackBannerAdapter? = null
    /**
     * Strings returned by modify, in upload order; it is cleared on each submit, so results from
     * an earlier attempt are not sent twice.
     */
    val fileList = mutableListOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback2
    }

    override fun initPresenter(): FeedbackPresenter? {
        return FeedbackPresenter()
    }

    override fun configView() {
        dataString = intent.getStringExtra("key_data")
        type = intent.getStringExtra("key_mode")
        // Without "key_data", mData stays null and the logo and name views keep their layout
        // defaults.
        if (!dataString.isNullOrEmpty()) {
            Debuger.print("=======$dataString===============")
            val genericType: Type = object : TypeToken<LearnInfo>() {}.type
            mData = Gson().fromJson(dataString, genericType)
            GlideUtil.intoMorenCirleView(
                this, findViewById(R.id.iv_school_logo), mData?.unvsLogo ?: "",
                R.mipmap.icon_aihua2
            )
            val tv: TextView? = findViewById(R.id.tv_school_name)
            // For example, unvsName "A" and pfsnName "B" produce "A(B)"; a missing field appears
            // as "null" inside the text.
            tv?.text = "${mData?.unvsName}(${mData?.pfsnName})"
        }
        var ct: TextView?
        try {
            ct = findViewById(R.id.et_feedback)
        } catch (e: Exception) {
            ct = null
        }
        ct?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var tv_valid_num: TextView?
                try {
                    tv_valid_num = findViewById(R.id.tv_valid_num)
                } catch (e: Exception) {
                    tv_valid_num = null
                }
                // Only shows the count: typing 15 characters gives "15/200", and nothing here
                // stops input beyond 200.
                tv_valid_num?.text = "${p0?.length}/200"
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        var tv_submit: TextView?

        try {
            tv_submit = findViewById(R.id.tv_submit)
        } catch (e: Exception) {
            tv_submit = null
        }
        tv_submit?.setOnClickListener {
            fileList.clear()
            showLoading()
            // Upload the selected pictures one after another, then submit
            if (selPothos?.size == 1) {
                // Each upload starts only inside the previous upload's callback, so fileList order
                // matches selPothos order. The third argument is the picture index 0 to 2. If a
                // callback never fires, submit is never reached.
                getMPresenter()?.modify(selPothos!!.get(0).realPath, true, 0) { msg1 ->
                    fileList.add(msg1)
                    uploadImagesComplete()
                }
            }else if(selPothos?.size == 2){
                getMPresenter()?.modify(selPothos!!.get(0).realPath, true, 0) { msg1 ->
                    fileList.add(msg1)
                    getMPresenter()?.modify(selPothos!!.get(1).realPath, true, 1) { msg2 ->
                        fileList.add(msg2)
                        uploadImagesComplete()
                    }

                }
            } else if(selPothos?.size == 3){
                getMPresenter()?.modify(selPothos!!.get(0).realPath, true, 0) { msg1 ->
                    fileList.add(msg1)
                    getMPresenter()?.modify(selPothos!!.get(1).realPath, true, 1) { msg2 ->
                        fileList.add(msg2)
                        getMPresenter()?.modify(selPothos!!.get(2).realPath, true, 2) { msg3 ->
                            fileList.add(msg3)
                            uploadImagesComplete()
                        }
                    }
                }
            } else {
                uploadImagesComplete()
            }

        }
        var ll_return: TextView?
        try {
            ll_return = findViewById(R.id.ll_return)
        } catch (e: Exception) {
            ll_return = null
        }
        if (ll_return != null) {
            ll_return.drawableRes(R.mipmap.icon_zuojiantou)
        }
        doOnBackPressedEvent(R.id.ll_return)
        findViewById<TextView>(R.id.title_component).text = "意见反馈"



        // Each RecyclerView needs its own LayoutManager instance, so one manager cannot be shared
        // by both grids.
        val g1 = GridLayoutManager(this, 3)
        val g2 = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_problem_pic).layoutManager = g1
        findViewById<RecyclerView>(R.id.rv_problem_type).layoutManager = g2
        findViewById<RecyclerView>(R.id.rv_problem_pic).run {
            mPicAdapter = SelectWithDeletePicAdapter2()
            mPicAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Adapter positions count the header row, so one is subtracted when a header
                    // exists to get the index into the data and selPothos.
                    var posHead = position
                    if (adapter.headerLayoutCount > 0) {
                        try {
                            posHead = position - 1
                        } catch (e: Exception) {
                        }
                    }
                    // The double-click check runs before any action, so a fast second tap is
                    // ignored.
                    if (isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + posHead + "  posi:" + position)
                    when (view.id) {
                        R.id.iv_pic_delete -> {
                            try {
                                // Removes the same index from the adapter and selPothos, then
                                // rebuilds the grid from the remaining paths. For example,
                                // deleting index 1 of three pictures leaves [p0, p2, "takephoto"],
                                // so the add cell comes back.
                                adapter.remove(posHead)
                                selPothos!!.removeAt(posHead)
                                // fileList is only filled during a submit, so it can be shorter
                                // than the picture list; the size check prevents an out-of-range
                                // removal.
                                if (fileList.size >= posHead + 1) {
                                    fileList.removeAt(posHead)
                                }
                                val datas = mutableListOf<String>()
                                selPothos?.forEach {
                                    datas.add(it.path)
                                }
                                datas.add("takephoto")
                                mPicAdapter?.setNewData(datas)
                                adapter.notifyDataSetChanged()
                            } catch (e: Exception) {

                            }
                        }
                        R.id.iv_pic_show -> {
                            try {

                                var datas = mPicAdapter?.getData()
                                // The last cell is the "take photo" placeholder
                                if (datas != null && posHead == datas.size - 1 && datas[posHead] == "takephoto") {
                                    // Opens the picker with a limit of 3 and the current selection
                                    // preselected; the callback replaces selPothos entirely rather
                                    // than appending to it.
                                    PictureSelectorUtils.selectMultipleImage(
                                        this@FeedbackNewActivity,
                                        3,
                                        selPothos as java.util.ArrayList<LocalMedia>
                                    ) { selectList1 ->
                                        showLoading()
                                        val selectPos = ArrayList<String>()
                                        selPothos?.clear()
                                        for (media in selectList1) {
                                            selectPos.add(media.path)
                                            selPothos?.add(media)
                                        }
                                        // Two picks give [p0, p1, "takephoto"]; three picks leave
                                        // out the placeholder, so the grid offers no way to add a
                                        // fourth.
                                        if (selectPos.size >= 3) {
                                            mPicAdapter?.setNewData(selectPos)
                                        } else {
                                            selectPos.add("takephoto")
                                            mPicAdapter?.setNewData(selectPos)
                                        }
                                        disMissLoading()
                                    }
                                } else {
                                    // The preview list is built from every non-empty picture string in
                                    // the adapter, so posHead indexes it the same way as the grid.
                                    var previewList = ArrayList<LocalMedia>()
                                    // Tapping a real picture opens a preview of all picture cells,
                                    // starting at the tapped index.
                                    if (adapter.data != null) {
                                        for (picture in adapter.data as List<String>) {
                                            if (!picture.isNullOrEmpty() && picture != "takephoto") {
                                                val localMedia = LocalMedia()
                                                localMedia.path = picture
                                                previewList.add(localMedia)
                                            }
                                        }
                                    } else
                                        throw NullPointerException(
                                            "null cannot be cast to non-null type kotlin.collections.List<kotlin.String>"
                                        )
                                    PictureSelectorUtils.showBrownImages(
                                        this@FeedbackNewActivity,
                                        posHead,
                                        previewList
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            })
            adapter=mPicAdapter

        }

        // run returns the adapter itself, so mTypeAdapter is assigned only after the RecyclerView
        // and the click listener have been set on it.
        mTypeAdapter = ProblemTypeAdapter2().run {
            findViewById<RecyclerView>(R.id.rv_problem_type).adapter = this
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    var posHead = position
                    if (adapter.headerLayoutCount > 0) {
                        try {
                            posHead = position - 1
                        } catch (e: Exception) {
                        }
                    }
                    if (isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + posHead + "  posi:" + position)
                    // Single choice: every row is cleared first, then only the tapped row is
                    // marked, and the whole grid is redrawn.
                    val typeResp = adapter.getItem(posHead) as ProblemTypeResp
                    mTypeAdapter!!.data.forEach {
                        it.isSelect = false
                    }
                    typeResp.isSelect = true
                    mTypeAdapter?.notifyDataSetChanged()
                }
            })
            this
        }

        // The grid starts with only the add-photo placeholder cell.
        mPicAdapter?.setNewData(mutableListOf("takephoto"))
        mTypeAdapter?.bindActivity(this)
    }


    /**
     * Sends the current type rows, the text field's contents and the uploaded picture strings; if
     * the type adapter is null, no submit call is made.
     */
    fun uploadImagesComplete(){
        val dataPic = mTypeAdapter?.getData()
        if (dataPic != null) {
            getMPresenter()?.submit(dataPic, findViewById<EditText>(R.id.et_feedback).text.toString(), fileList)
        }
    }
    override fun initData() {
        getMPresenter()?.getProblemType()
        // Uses mData from configView; when it is null, the null-safe chain turns into the string
        // "null", which is what gets passed as the id.
        getMPresenter()?.getServicePersonlList(mData?.learnId.toString())

    }

    override fun getTypeComplete(model: ProblemTypeResp) {
        // Replaces the type grid with the response body, and any earlier selection flags go with
        // it.
        mTypeAdapter?.setNewData(model.body)
    }

    override fun submitSuccess() {
        // On success the screen shows a toast and closes itself.
        ToastUtils.showShort("反馈成功")
        finish()
    }

    override fun getServiceFinish(model: ServicePersonResp?) {
        // A null model is ignored; an empty body hides the banner and stops here.
        model?.apply {
            try {
                if (body!!.size == 0) {
                    findViewById<Banner<*, *>>(R.id.banner_show)?.visibility = View.GONE
                    return
                }
                Debuger.print("=========$type=============")
                if (type == "1") { //根据问题显示对应udc
                    // In mode "1", only the person at the "key_id" index is shown. For example,
                    // key_id 2 with five people gives a one-item banner holding body[2].
                    postionSelect = intent.getIntExtra("key_id", 0)
                    if (body!!.size > 0) {
                        var datan = ArrayList<ServicePersonResp>()
                        datan.add(model?.body?.get(postionSelect)!!)
                        bannerImageAdapter = FeekbackBannerAdapter(datan!!)
                    }
                } else {
                    bannerImageAdapter = FeekbackBannerAdapter(body!!)
                }

                // Sets the adapter, ties the banner to this activity's lifecycle, adds a circle
                // indicator with two fixed colours and turns auto-looping off.
                findViewById<Banner<ServicePersonResp, FeekbackBannerAdapter>>(R.id.banner_show)?.setAdapter(bannerImageAdapter)?.addBannerLifecycleObserver(
                    this@FeedbackNewActivity
                ) //添加生命周期观察者
                    ?.setIndicator(CircleIndicator(this@FeedbackNewActivity))?.setLoopTime(5000)?.isAutoLoop(false)
                    ?.setIndicatorNormalColor(Color.parseColor("#F4F4F4"))
                    ?.setIndicatorSelectedColor(Color.parseColor("#D8D8D8"))
            } catch (e: Exception) {

            }
        }

    }
}
