/*
 * Shows a ranking list of shares whose adapter and pull-to-refresh handling come from the
 * presenter, and asks the presenter for the rank data when data loading starts. Tapping a child
 * view in a row opens one of two screens through RxActivityResult, with the row's data as JSON and
 * the row index adjusted for a header. The right title button gets an arrow icon and acts as back.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.ClassRankInfoResp
import cn.dranerex.school.communication.response.MyShareListResp
import cn.dranerex.school.mvp.contract.ClassRankContract
import cn.dranerex.school.mvp.presenter.ClassRankPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout

import org.jetbrains.anko.internals.AnkoInternals

/*
* Description： 分享排行榜
*/
class ClassRankActivity :BaseActivity<ClassRankContract.View, ClassRankContract.Presenter>(),ClassRankContract.View{


    override fun initPresenter(): ClassRankPresenter? {
        return ClassRankPresenter()
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "分享排行榜"
        findViewById<TextView>(R.id.tv_right_operation)?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.tv_right_operation)
        // Hands the refresh layout and the list to the presenter, so refresh behaviour for this
        // list is driven there.
        mPresenter?.registerRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)), findViewById<RecyclerView>(R.id.rv_show))


        // The adapter comes from the presenter, so a null presenter leaves the list without one;
        // also attaches the click listener before the adapter is set on the list.
        findViewById<RecyclerView>(R.id.rv_show).adapter = mPresenter?.getAdapter()?.also {
            it.setOnItemChildClickListener { adapter, view, position ->
                val index = if (adapter.headerLayoutCount > 0) position - 1 else position
                // Returns early when isDoubleClick reports a repeated tap, so a quick second tap
                // opens nothing.
                if (isDoubleClick()) return@setOnItemChildClickListener
                Debuger.print("setItemClick${index}  posi:$position")
                // position counts the header row, so with a header, position 3 reads data index 2;
                // without a header the two are equal.
                val item = it.data[index]
                when (view.id) {
                    R.id.iv_share ->{
                        // Copies the rank item into a MyShareListResp, using empty strings, 0, 0L
                        // or shareType "1" wherever the item or a field is null.
                        val bean = MyShareListResp()

                        bean.scheduleName = item?.courseName?:""
                        bean.lecturerName = item?.relaName?:""
                        bean.shareId = item?.id?:0
                        bean.shareType = item?.shareType?:"1"
                        bean.shareTime = item?.createTime?:0L
                        bean.effectiveHour = item?.effectiveHour?:""
                        bean.feeTimeCount = item?.feeTimeCount?:""
                        bean.content = item?.content?:""
                        Debuger.print("==========="+bean+"===========")
                        val activity: Activity = this@ClassRankActivity
                        val intent = try {
                            // Sends the bean as JSON under key_data, key_mode as true, and the
                            // data index under key_type.
                            AnkoInternals.createIntent(activity, ShareStatisticsActivity::class.java, arrayOf("key_data" to Gson().toJson(bean),"key_mode" to true,"key_type" to index))
                        } catch (e: Exception) {
                            // If building the intent with extras throws, the screen still opens,
                            // just with no extras.
                            AnkoInternals.createIntent(activity, ShareStatisticsActivity::class.java, arrayOf<Pair<String, Any?>>())
                        }
                        // SINGLE_TOP reuses the target activity when it is already on top rather
                        // than stacking a second copy.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }

                    }
                    // Unlike the share button, this passes the rank item itself as JSON and sets
                    // no key_mode.
                    R.id.tv_look ->{
                        val activity: Activity = this@ClassRankActivity
                        val intent = try {
                            AnkoInternals.createIntent(activity, CardTransimitActivity::class.java, arrayOf("key_data" to Gson().toJson(item),"key_type" to index))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(activity, CardTransimitActivity::class.java, arrayOf<Pair<String, Any?>>())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(activity).startIntent(intent).subscribe { result ->
                            result.data()
                            result.resultCode()
                            result.targetUI()
                        }
                    }
                }

            }
        }
    }

    override fun initData() {
        mPresenter?.getClassRankInfo()
    }


    /**
     * A null model or body makes the !! throw; the exception is caught and printed, so nothing
     * reaches the caller.
     */
    override fun getDataFinish(model: ClassRankInfoResp?) {


        val size = try {
            model?.body?.size!!
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
    override fun getLayoutId(): Int{
      return R.layout.activity_class_rank
    }


}
