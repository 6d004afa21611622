/*
 * Shows a course's material list with download statistics, and opens a material's local file once
 * its download has finished. The presenter supplies the list adapter, and `loadMaterail` fills it.
 * The presenter then reports counts back through `getDataFinish`, which fills the three summary
 * labels. The first load starts in `initData`, and pull-to-refresh repeats the same call.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.communication.response.MaterialBody2
import cn.dranerex.school.manager.FileManager
import cn.dranerex.school.mvp.contract.MaterialDetailContract
import cn.dranerex.school.mvp.presenter.MaterialDetailPresenter2
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import kotlinx.android.synthetic.main.fragment_material_detail.*

class MaterialDetailFragment : BaseFragment<MaterialDetailContract.View, MaterialDetailContract.Presenter>(), MaterialDetailContract.View {

    companion object {
        /**
         * The ids go into the arguments bundle under the keys "courseId" and "learnId", so they
         * survive when the system recreates the fragment.
         */
        fun getIntance(courseId: String, learnId: String): MaterialDetailFragment {
            val fragment = MaterialDetailFragment()
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("learnId", learnId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): MaterialDetailPresenter2?  = MaterialDetailPresenter2()

    // `filter` is the downloaded count and `all` is the total. Each label has a grey caption
    // followed by a red value.
    override fun getDataFinish(filter: Int, all: Int) {
        download_all_count.text = SpannableStringUtils.Builder()
                .append("总共: ")
                .setForegroundColor(Color.parseColor("#666666"))
                .append(all.toString())
                .setForegroundColor(Color.parseColor("#FE594F"))
                .create()
        download_already_count.text = SpannableStringUtils.Builder()
                .append("已下载: ")
                .setForegroundColor(Color.parseColor("#666666"))
                .append(filter.toString())
                .setForegroundColor(Color.parseColor("#FE594F"))
                .create()
        // A zero total shows "0%". Otherwise the count is converted to float before dividing, so
        // integer division does not give 0. For example, 3 of 8 gives 37.5, which `toInt`
        // truncates to 37%.
        if (all != 0){
            download_rate.text = SpannableStringUtils.Builder()
                    .append("下载率: ")
                    .setForegroundColor(Color.parseColor("#666666"))
                    .append("${(filter.toFloat()/all*100).toInt()}%")
                    .setForegroundColor(Color.parseColor("#FE594F"))
                    .create()
        }else{
            download_rate.text = SpannableStringUtils.Builder()
                    .append("下载率: ")
                    .setForegroundColor(Color.parseColor("#666666"))
                    .append("0%")
                    .setForegroundColor(Color.parseColor("#FE594F"))
                    .create()
        }
    }

    override fun configView() {
        // When the presenter is null, the adapter is null too and none of the listeners below are
        // attached.
        recyclerView.adapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                //避免重复点击
                private val doubleClickInterrupt = true
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    var posi = position
                    // A header row shifts adapter positions by one, so the data index is one less
                    // than the position.
                    if (adapter.headerLayoutCount > 0) {
                        posi = posi - 1
                    }
                    // Taps that `isDoubleClick` reports as repeats are ignored.
                    if (doubleClickInterrupt && isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick" + posi + "  posi:" + position)
                    when (view.id) {
                        else -> {
                        }
                    }
                }
            })

            setOnItemClickListener { adapter, view, posi ->
                val item = adapter.getItem(posi) as MaterialBody2
                Debuger.print("item == $item")
                // Items without a resource URL only show a toast and are not opened.
                if (TextUtils.isEmpty(item.resourceUrl)) {
                    ToastUtils.showShort("文件路径不能为空")
                    return@setOnItemClickListener
                }
                // Only finished downloads are opened, from their saved path. Taps on other states
                // do nothing, and `baseActivity!!` throws if the fragment has no activity.
                if (item.downState == DownState.FINISH.state) {
                    FileManager.openFile(baseActivity!!, item.savePath, item.resourceName)
                }
            }

            // The placeholder layout appears when the adapter has no items.
            setEmptyView(R.layout.placeholder_empty_state, this@MaterialDetailFragment.recyclerView)
        }
        refresh.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                // The refresh indicator closes after 1000 ms, whether or not the reload has
                // completed.
                it.finishRefresh(1000)
                mPresenter?.loadMaterail()
            }
        }
    }

    override fun initData() {
        mPresenter?.loadMaterail()
    }

    override fun getLayoutId(): Int = R.layout.fragment_material_detail
    override fun setTitleText(title: String) {
    }

}
