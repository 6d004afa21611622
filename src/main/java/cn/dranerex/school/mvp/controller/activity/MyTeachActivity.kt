/*
 * Shows the student's assigned teacher. configView prepares the title bar, and initData asks the
 * presenter for the data. The presenter then calls setData, which fills in the name and phone, a
 * dial button and a relation label from one TeachInfo. The dial button uses ACTION_DIAL, which
 * only opens the dialer with the number filled in.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.TeachInfo
import cn.dranerex.school.mvp.contract.MyTeachContract
import cn.dranerex.school.mvp.presenter.MyTeachPresenter

import com.galvebex.baselibrary.views.drawableRes

class MyTeachActivity : BaseActivity<MyTeachContract.View, MyTeachContract.Presenter>(), MyTeachContract.View {

    override fun initPresenter(): MyTeachPresenter {
        return MyTeachPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "我的老师"
        // The nullable lookup skips the arrow if the layout has no left_txt, and the back handler
        // is then bound by id.
        findViewById<TextView?>(R.id.left_txt)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_txt)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_teach

    override fun initData() {
        // If mPresenter is null, no request is made and setData is never reached from here.
        mPresenter?.getEnrollInfo()
    }

    override fun setData(model: TeachInfo) {
        // The name and mobile number share one line, separated by two spaces.
        findViewById<TextView?>(R.id.teach_name_1)?.text = "${model.empName}  ${model.eMobile}"
        // The listener captures this model, so each later setData call replaces it with the newer
        // number.
        findViewById<ImageView?>(R.id.call_1)?.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:${model.eMobile}")
            startActivity(intent)
        }
        // Only 0 and 2 get the first label; all other values, for example 3, show the same text as
        // 4 and 6.
        when (model.relation) {
            0, 2 -> {
                findViewById<TextView?>(R.id.teacher_relation)?.text = "学历规划师"
            }
            4, 6 -> {
                findViewById<TextView?>(R.id.teacher_relation)?.text = "教务部-班主任"
            }
            else -> {
                findViewById<TextView?>(R.id.teacher_relation)?.text = "教务部-班主任"
            }
        }

    }
}
