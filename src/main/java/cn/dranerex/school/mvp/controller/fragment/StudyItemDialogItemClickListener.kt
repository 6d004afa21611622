/*
 * Handles taps on child views of the hot-product dialog list by opening StudyPlaygroundActivity
 * for the tapped product. The position moves down by one when the adapter has any header, and an
 * optional double-click guard drops rapid repeats. The chosen product is serialized to JSON
 * together with the given type. The launch runs through RxActivityResult on the owning StudyItem,
 * and its result goes to StudyItemResultConsumer.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.view.View

import cn.dranerex.school.adapter.StudyItemDialogAdapter
import cn.dranerex.school.mvp.controller.activity.StudyPlaygroundActivity

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

import org.jetbrains.anko.internals.AnkoInternals

class StudyItemDialogItemClickListener(
    val doubleClickInterrupt: Boolean,
    val item: StudyItem,
    val dialogAdapter: StudyItemDialogAdapter,
    val type :Int
) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {

        var selectPosition: Int = position
        // Adapter positions count the header row, so position 2 with a header reads data[1]; any
        // header count subtracts just 1.
        if (adapter.headerLayoutCount > 0) {
            selectPosition = position-1
        }
        if (doubleClickInterrupt) {
            val isDoubleClick = isDoubleClick()
            if (isDoubleClick) return
        }
        Debuger.print("setItemClick"+selectPosition+"  posi:"+position)

        Debuger.print("=====SSS=================")
        // As in the single-product shortcut, key_data holds one product's JSON.
        val pairs = arrayOf<Pair<String, Any?>>(
            "key_data" to Gson().toJson(dialogAdapter.data[selectPosition]),
            "key_type" to type
        )
        Debuger.print("跳转页面：${StudyPlaygroundActivity::class.simpleName},参数:${mapOf(*pairs)}")
        item.activity?.let {
            RxActivityResult.on(item)
                .startIntent(AnkoInternals.createIntent(it, StudyPlaygroundActivity::class.java, pairs))
                .subscribe(StudyItemResultConsumer())
        }
    }
}
