/*
 * Lists either the user's wrong questions or their favorites, chosen by the int extra "type" (0
 * for wrong questions, anything else for favorites), and opens TrainingAnalyzeActivity for a
 * tapped item. The presenter supplies the adapter and loads data in initData, with refreshing
 * handled through a RefreshController built around the refresh layout. When the presenter calls
 * complete, the activity finishes.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.TrainingListContract
import cn.dranerex.school.mvp.presenter.TrainingListPresenter
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import org.jetbrains.anko.startActivity

class TrainingListActivity : BaseActivity<TrainingListContract.View, TrainingListContract.Presenter>(), TrainingListContract.View {
    override fun initPresenter() = TrainingListPresenter()
    override fun configView() {
        // 类型：0 我的错题，其他 我的收藏
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.title_component).text = if (type == 0) "我的错题" else "我的收藏"
        // The back view lookup is wrapped so that a failure leaves back null and skips the icon
        // step, instead of stopping configView.
        val back = try {
            findViewById<TextView>(R.id.tv_back)
        } catch (e: Exception) {
            null
        }
        back?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_back)

        mPresenter?.registController(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mPresenter?.getAdapter()?.apply {
                // 列表的点击事件
                setOnItemClickListener { adapter, view, position ->
                    val item = getItem(position) ?: return@setOnItemClickListener
                    // The course id comes from the long extra "data", defaulting to 0, and is read
                    // on each click. The mode mapping below gives type 2, fromType 3 and
                    // fromCollect false for type 0, and 1, 4 and true for any other type, e.g. 5.
                    val courseId = intent.getLongExtra("data", 0L)
                    // The presenter is shut down before leaving for the analysis screen.
                    mPresenter?.shutdown()
                    startActivity<TrainingAnalyzeActivity>(
                            "type" to if (type == 0) 2 else 1,
                            "fromType" to if (type == 0) 3 else 4, // 3：我的错题 4：我的收藏
                            "fromCollect" to (type != 0),
                            "courseId" to courseId.toString(),
                            "chapterId" to item.chapterId.toString(),
                            "sectionId" to item.chapterId.toString(),
                            "ignoreHis" to true
                    )
                }
                // 错题本 和 我的收藏的提示图
                setEmptyView(R.layout.placeholder_empty_state, this@TrainingListActivity.findViewById<RecyclerView>(R.id.recyclerView))
            }
        }
    }

    override fun getTimuCount(count: Int) {

    }

    override fun onRestart() {
        super.onRestart()

    }


    override fun initData() {
        mPresenter?.loadData()
    }


    /**
     * When the presenter reports completion, this list screen closes itself after the base
     * handling runs.
     */
    override fun complete() {
        super.complete()
        finish()
    }

    override fun getLayoutId() = R.layout.activity_training_list
}
