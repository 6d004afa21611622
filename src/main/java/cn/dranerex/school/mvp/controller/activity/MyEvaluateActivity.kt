/*
 * Lists the user's evaluations through an adapter and a refresh controller supplied by the
 * presenter, and `initData` asks the presenter to load the list. Tapping any child view of a row
 * stores that row in `mData`, serialises it to JSON and opens the evaluation detail screen with
 * it.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MyEvaluateListResp
import cn.dranerex.school.mvp.contract.MyEvaluateContract
import cn.dranerex.school.mvp.presenter.MyEvaluatePresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import kotlin.Pair

import kotlinx.android.synthetic.main.activity_my_evaluate.*

import org.jetbrains.anko.internals.AnkoInternals

class MyEvaluateActivity : BaseActivity<MyEvaluateContract.View, MyEvaluateContract.Presenter>(), MyEvaluateContract.View{
    override fun initPresenter(): MyEvaluatePresenter {
        return MyEvaluatePresenter()
    }

    override fun configView() {
        title_component.text = "我的评价"
        // 返回按钮可能不存在，查找失败时跳过图标设置
        val backView: View? = try {
            findViewById<View>(R.id.back_txt)
        } catch (e: Exception) {
            null
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back_txt)
        // The adapter comes from the presenter through safe calls; if the presenter is null, the
        // list gets no adapter and no click listener.
        rv_show.adapter = mPresenter?.getAdapter()?.apply {
            setOnItemChildClickListener { adapter, view, position ->
                val pos =
                        if (adapter.headerLayoutCount > 0) {
                            position.minus(1)
                        } else {
                            position
                        }
                // The tap is handled only when `isDoubleClick` returns false.
                if (!isDoubleClick()) {
                    Debuger.print("setItemClick"+pos+ "  posi:"+position)
                    // The `when` has only an `else` branch, so every child view id leads to the
                    // same detail screen.
                    when (view.id) {
                        else->{
                            mData = data[pos] as MyEvaluateListResp
                            // The detail screen receives the row as a JSON string under
                            // "key_data".
                            val pairs = arrayOf<Pair<String, Any?>>("key_data" to Gson().toJson(mData!!))
                            // If building the intent with the extra throws, an intent with no
                            // extras is used instead, so the detail screen still opens but without
                            // the row.
                            val intent = try {
                                AnkoInternals.createIntent(this@MyEvaluateActivity, EvaluateDetailActivity::class.java, pairs)
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@MyEvaluateActivity, EvaluateDetailActivity::class.java, emptyArray<Pair<String, Any?>>())
                            }
                            // With this flag, an instance of the target that is already at the top
                            // of the task is reused rather than stacked again.
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(this@MyEvaluateActivity).startIntent(intent)
                                .subscribe {
                                    val data = it.data()
                                    val resultCode = it.resultCode()
                                    val activity = it.targetUI()
                                }
                        }
                    }
                }
            }
        }
        // Wraps the `refresh` view in a `RefreshController` and hands it to the presenter together
        // with the list.
        mPresenter?.registerRefresh(
            RefreshController(refresh),
            rv_show
        )
    }

    override fun initData() {
        mPresenter?.getListData()
    }

    internal var mData: MyEvaluateListResp?=null

    override fun getLayoutId()= R.layout.activity_my_evaluate

}
