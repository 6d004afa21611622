/*
 * Lists the course materials of one product: configView reads productId and majorName from the
 * launching intent, titles the screen, and attaches the presenter's adapter with an empty
 * placeholder and a click handler that opens MaterialDetailActivity with the tapped CourseData.
 * initData loads the resources for productId, so it relies on configView having read the extras
 * first.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.CourseData
import cn.dranerex.school.mvp.contract.LearnMaterialContract
import cn.dranerex.school.mvp.presenter.LearnMaterialPresenter

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

class LearnMaterialActivity : BaseActivity<LearnMaterialContract.View, LearnMaterialContract.Presenter>(), LearnMaterialContract.View {
    override fun initPresenter(): LearnMaterialPresenter {
        return LearnMaterialPresenter()
    }

    /**
     * Stays 0 when the intent carries no productId, and that 0 is what initData then loads.
     */
    private var productId = 0
    private var majorName: String = ""

    override fun configView() {
        productId = intent.extras?.getInt("productId") ?: 0
        majorName = intent.extras?.getString("majorName") ?: ""

        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.title_component).text = majorName

        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        findViewById<ImageView>(R.id.title_arrow)?.setImageResource(R.mipmap.icon_xiajiantou)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            // If the presenter has no adapter, the run block exits, leaving the list with no
            // adapter and no click handling.
            adapter = (mPresenter?.getAdapter()
                ?: return@run).apply {
                setActivity(this@LearnMaterialActivity)
                setEmptyView(R.layout.placeholder_empty_state, this@run)
                setOnItemClickListener { adapter, _, position ->
                    val item = adapter.getItem(position)
                    val data = item as? CourseData
                    // Only a dataCount of exactly 0 blocks the tap. An item that is not CourseData
                    // gives null, which is not equal to 0, so the detail screen still opens with a
                    // null "data" extra.
                    if (data?.dataCount == 0) {
                        ToastUtils.showShort("同学，该课程老师还未上传资料")
                        return@setOnItemClickListener
                    }

                    // 带参数创建失败时退回到无参数的 Intent
                    val intent = try {
                        AnkoInternals.createIntent(
                            this@LearnMaterialActivity,
                            MaterialDetailActivity::class.java,
                            arrayOf("data" to data)
                        )
                    } catch (e: Exception) {
                        AnkoInternals.createIntent(
                            this@LearnMaterialActivity,
                            MaterialDetailActivity::class.java,
                            arrayOf<Pair<String, Any?>>()
                        )
                    }
                    // If MaterialDetailActivity is already on top of the task, it is reused
                    // instead of a second copy being stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

                    // The result's fields are read and then discarded, so returning from the
                    // detail screen changes nothing here.
                    RxActivityResult.on(this@LearnMaterialActivity)
                        .startIntent(intent)
                        .subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
                }
            }
        }
    }

    override fun initData() {
        mPresenter?.loadResource(productId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learn_material
    }

}
