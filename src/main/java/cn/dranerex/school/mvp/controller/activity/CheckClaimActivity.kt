/*
 * Shows the details of a claim. configView parses a Gp object from the "key_data" intent extra
 * with Gson into mData. initData asks the presenter for the order detail using mData's orderId, so
 * if the extra is absent the id passed is null. The presenter returns the result through
 * getDataFinish, which fills the text fields and loads the receipt image.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ClaimDetailResp
import cn.dranerex.school.communication.response.Gp
import cn.dranerex.school.mvp.contract.CheckClaimContract
import cn.dranerex.school.mvp.presenter.CheckClaimPresenter
import cn.dranerex.school.widget.GlideUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.views.drawableRes
import java.lang.reflect.Type
import java.text.SimpleDateFormat

class CheckClaimActivity : BaseActivity<CheckClaimContract.View, CheckClaimContract.Presenter>(), CheckClaimContract.View {


    override fun initPresenter(): CheckClaimPresenter = CheckClaimPresenter()

    override fun getLayoutId(): Int = R.layout.activity_check_claim
    private var dataString:String? = null

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "查看认领"
        val titleLeft: View? = try {
            findViewById<View>(R.id.title_left)
        } catch (e: Exception) {
            null
        }
        (titleLeft as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(
                R.id.title_left
        )
        // A missing extra leaves dataString null, so no parsing happens and mData stays null.
        dataString = intent.getStringExtra("key_data")

        if(null != dataString){
            Debuger.print("=======$dataString===============")
            // The TypeToken supplies the full Gp type to Gson for deserialisation.
            val type:Type = object: TypeToken<Gp>(){}.type
            mData =  Gson().fromJson<Gp>(dataString,type)
        }


    }

    private var mData: Gp? = null

    override fun initData() {
        mPresenter?.getOrderDetail(mData?.orderId)
    }

    override fun getDataFinish(model: ClaimDetailResp?) {
        Debuger.print("=====$model=================")
      findViewById<TextView>(R.id.tv_select_course).setText(model?.tmkUser)
      findViewById<TextView>(R.id.tv_select_face_talk).setText(model?.saleUser)
      findViewById<TextView>(R.id.tv_student_num).text=model?.order?.receiptNum ?:""
      findViewById<TextView>(R.id.tv_claim_person).text=model?.claimUser ?:""

        // The school field shows "是" when a sale user is present and "否" when saleUser is null or
        // empty.
        if(model?.saleUser.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_is_school).text="否"
        }else{
            findViewById<TextView>(R.id.tv_is_school).text="是"
        }
       // A missing claimTime falls back to 0 ms, so the epoch instant is formatted rather than a
       // blank.
       findViewById<TextView>(R.id.tv_claim_time).text= TimeUtils.millis2String(model?.order?.claimTime?:0L, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
      val url = model?.order?.receiptImg

        // The image is loaded only for a non-empty URL, so the ImageView keeps its layout default
        // otherwise.
        if(! url.isNullOrEmpty()){
            val imv = findViewById<ImageView>(R.id.iv_student_zi)
            GlideUtil.intoImageView(this,imv,url)
        }

    }

}
