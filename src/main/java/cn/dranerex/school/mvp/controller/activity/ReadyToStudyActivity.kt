/*
 * Enrollment screen ("我要报读") whose only behavior is in configView. It sets the back-arrow icon and
 * the title, and it makes the arrow ask for confirmation instead of closing the screen at once.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.ReadyToStudyContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.ReadyToStudyPresenter
import com.galvebex.baselibrary.views.drawableRes

class ReadyToStudyActivity : BaseActivity<ReadyToStudyContract.View, ReadyToStudyContract.Presenter>(), ReadyToStudyContract.View {

    override fun getLayoutId(): Int = R.layout.activity_ready_study

    override fun initPresenter(): ReadyToStudyPresenter {
        return ReadyToStudyPresenter()
    }

    override fun initData() {
    }

    override fun configView() {
        this.findViewById<TextView>(R.id.left_result)?.drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = "我要报读"
        // The back arrow is not bound to doOnBackPressedEvent here. It opens a confirmation dialog:
        // "下次再报" gives up and closes the screen, "继续报读" only closes the dialog.
        this.findViewById<TextView>(R.id.left_result)?.setOnClickListener {

            // The \n in the message splits it across two lines. The dialog uses the same tips
            // layout, dialog_training_tips_layout, as the account-cancellation confirmation.
            CustomDialog.Builder(this).setContentView(R.layout.dialog_training_tips_layout).setText(R.id.tv_content, "同学 离报读成功只有一步之\n遥咯，确定要放弃吗？").addAction(R.id.tv_left, "下次再报") {
                finish()
            }.addAction(R.id.tv_right, "继续报读") {

            }.show()
        }
    }
}
