/*
 * Shows a course's materials in a list and opens a material's downloaded file when its row is
 * tapped. The list adapter belongs to MaterialDetailPresenter2, and configView only attaches the
 * back button and click listeners to it. initData rewrites the launching intent's extras and then
 * asks the presenter to load, so the presenter sees the adjusted values.
 */
package cn.dranerex.school.mvp.controller.activity

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.response.CourseData
import cn.dranerex.school.communication.response.MaterialBody2
import cn.dranerex.school.manager.FileManager
import cn.dranerex.school.mvp.contract.MaterialDetailContract
import cn.dranerex.school.mvp.presenter.MaterialDetailPresenter2
import cn.dranerex.school.scheduler.DisposalApp

import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

class MaterialDetailActivity : BaseActivity<MaterialDetailContract.View, MaterialDetailContract.Presenter>(), MaterialDetailContract.View {

    /**
     * The filtered and total counts the presenter reports are ignored here.
     */
    override fun getDataFinish(filter: Int, all: Int) {

    }

    override fun initPresenter() = MaterialDetailPresenter2()

    override fun setTitleText(title: String) {
        findViewById<TextView>(R.id.title_component).text = title
    }

    override fun configView() {
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))

        // If mPresenter or its adapter is null, the RecyclerView gets a null adapter and no
        // listeners are attached.
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                private val doubleClickInterrupt = true

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // A header row shifts item positions by one
                    var pos = position
                    if (adapter.headerLayoutCount > 0)
                        pos -= 1
                    // The check runs before the log, so a rapid repeat tap is dropped without a
                    // trace.
                    if (doubleClickInterrupt && isDoubleClick())
                        return
                    Debuger.print("setItemClick" + pos + "  posi:" + position)
                    when (view.id) {
                    }
                }
            })
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                // The cast assumes every row holds a MaterialBody2; any other item type throws
                // here.
                item as MaterialBody2
                Debuger.print("item == $item")
                // A null or empty resourceUrl stops the tap with a toast, before the download
                // state is checked.
                if (TextUtils.isEmpty(item.resourceUrl)) {
                    ToastUtils.showShort("文件路径不能为空")
                    return@setOnItemClickListener
                }
                // Only a finished download is opened, from its savePath; rows in any other state
                // ignore the tap.
                if (item.downState == DownState.FINISH.state) {

                    FileManager.openFile(this@MaterialDetailActivity,item.savePath,item.resourceName)
                }
            }
        }
    }

    override fun initData() {
        // The presenter reads courseId and learnId from the extras; the caller gives the course as "data".
        intent.putExtra("courseId", (intent.getSerializableExtra("data") as? CourseData)?.courseId?.toString())
        // This is null when the app or its learnInfo is not set.
        intent.putExtra("learnId", DisposalApp.app?.learnInfo?.learnId)
        mPresenter?.loadMaterail()
    }

    override fun getLayoutId() = R.layout.activity_material_detail
}
