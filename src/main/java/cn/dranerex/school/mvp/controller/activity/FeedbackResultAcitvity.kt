/*
 * Shows the submission result screen, where one back button behaves according to the isFromNotice
 * intent extra. When the flag is false, the button finishes this screen, asks ActivityUtil to
 * finish FeedbackNewActivity and FeedbackDetailActivity, and posts ReFresh(true) on the default
 * EventBus. When the flag is true, it only starts MyWorkOrderActivity.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.mvp.contract.FeedbackContract
import cn.dranerex.school.mvp.presenter.FeedbackPresenter
import cn.dranerex.school.utils.ActivityUtil
import com.galvebex.baselibrary.views.drawableRes
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class FeedbackResultAcitvity : BaseActivity<FeedbackContract.View, FeedbackContract.Presenter>() {
    override fun initPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    override fun configView() {
        // Defaults to false when the extra is missing, and the tv_back listener reads this value.
        isFromNotice = intent.getBooleanExtra("isFromNotice",false)
        findViewById<TextView?>(R.id.left_txt)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)
        findViewById<TextView>(R.id.title_component).text = "提交成功"
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            if (!isFromNotice){
                finish()
                ActivityUtil.getInstance()
                    .finishActivity(FeedbackNewActivity::class.java)
                ActivityUtil.getInstance()
                    .finishActivity(FeedbackDetailActivity::class.java)
                // The refresh event is posted after the other feedback screens are asked to
                // finish, so subscribers of ReFresh can reload.
                EventBus.getDefault().post(ReFresh(true))
            }else{
                // This branch does not call finish, so this screen stays beneath the started one.
                startActivity<MyWorkOrderActivity>()
            }

        }
    }


    override fun initData() {

    }

    /**
     * Although declared below its first use, this property is initialised at construction, before
     * configView runs.
     */
    private var isFromNotice:Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_result
    }


}
