/*
 * Shows a paged analysis of training questions, with the activity wiring views and the presenter
 * owning the adapter, page state and collect state. initData asks the presenter to load. The snap
 * helper reports each settled page to selectPage, and the presenter scrolls the list back through
 * selectPosition and sets the collect button through refreshCollectState. A tap on a question's
 * error-report child opens TrainingFeedbackActivity with that question's id.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.TrainingAnalyzeContract
import cn.dranerex.school.mvp.presenter.TrainingAnalyzePresenter
import cn.dranerex.school.widget.like.LikeButton
import cn.dranerex.school.widget.like.OnLikeListener
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.ViewPagerSnapHelper
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import io.reactivex.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals

class TrainingAnalyzeActivity: BaseActivity<TrainingAnalyzeContract.View, TrainingAnalyzeContract.Presenter>(), TrainingAnalyzeContract.View {

    override fun initPresenter()= TrainingAnalyzePresenter()

    /**
     * Makes the RecyclerView move one page at a time; it is attached in configView and reports the
     * settled page through its listener.
     */
    private val snap=ViewPagerSnapHelper()

    override fun fullScreenCover(cover: Boolean) {
        // GONE takes the cover out of layout entirely instead of leaving an invisible block.
        findViewById<View>(R.id.cover_layer).visibility=if (cover)View.VISIBLE else View.GONE
    }

    override fun configView() {
        // A missing extra gives -1, which like any value other than 0 selects the second title.
        val fromType= intent.getIntExtra("fromType",-1)
        // The try plus nullable cast means a layout without title_component leaves the title unset
        // instead of failing.
        val title=(try { findViewById<View>(R.id.title_component) } catch (e: Exception) { null }) as TextView?
        title?.text=if (fromType==0){ "题目分析" }else{ "章节练习" }
        val back=(try { findViewById<View>(R.id.back) } catch (e: Exception) { null }) as TextView?
        back?.drawableRes(R.mipmap.icon_fanhui)
        doOnBackPressedEvent(R.id.back)

        // Liked and unliked both make the same call, so the presenter alone decides the new
        // collect state and pushes it back through refreshCollectState.
        findViewById<LikeButton>(R.id.collect).onLikeListener=object : OnLikeListener{
            override fun liked(likeButton: LikeButton) { mPresenter?.collectTraining() }
            override fun unLiked(likeButton: LikeButton) { mPresenter?.collectTraining() }
            override fun intercept(likeButton: LikeButton) {}
        }
        // 按页吸附滚动
        val recycler=findViewById<RecyclerView>(R.id.page_recycler)
        snap.attachToRecyclerView(recycler)
        snap.onPageChangeListener=object : ViewPagerSnapHelper.OnPageChangeListener{
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) { }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { }
            // The presenter learns the page first; stopScroll then halts any leftover fling so the
            // list rests on the snapped page.
            override fun onPageSelected(position: Int) {
                mPresenter?.selectPage(position)
                recycler.stopScroll()
            }
        }
        // If there is no presenter the adapter is null, and the recycler is given no adapter.
        val adapter=mPresenter?.getRootAdapter()?.also { adapter->
            adapter.bindActivity(this)
            adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // 有头部时下标需减去头部数
                    val index=position-(if (quickAdapter.headerLayoutCount>0)1 else 0)
                    // Rapid repeat taps are dropped so the feedback screen is not opened twice.
                    if (!isDoubleClick()) {
                        Debuger.print("setItemClick$index  posi:$position")
                        if (view.id==R.id.have_wrong){
                            val item=adapter.getItem(index)
                            // item or row may be null, giving a null id; if building the intent
                            // throws, an intent without extras is used instead.
                            val intent=try {
                                AnkoInternals.createIntent(this@TrainingAnalyzeActivity, TrainingFeedbackActivity::class.java, arrayOf("id" to item?.row?.questionId))
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@TrainingAnalyzeActivity, TrainingFeedbackActivity::class.java, emptyArray())
                            }
                            intent.flags=Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // RxActivityResult starts the screen and hands the returned data,
                            // result code and target UI to the Consumer.
                            RxActivityResult.on(this@TrainingAnalyzeActivity).startIntent(intent).subscribe(Consumer {
                                //接收返回值
                                val data = it.data()
                                val resultCode = it.resultCode()
                                val targetUI = it.targetUI()
                            })
                        }
                    }
                }
            })
            // The controller wraps a SmartStateRefreshLayout created in code, not taken from the
            // layout; preloading is bound only when the "limit" extra is false or absent.
            mPresenter?.registController(RefreshController(SmartStateRefreshLayout(this)).also {
                if (!intent.getBooleanExtra("limit",false)){it.bindAdapterPreload(adapter,recycler)}})
        }
        recycler.adapter=adapter
    }

    override fun initData() { mPresenter?.loadTrainingAnalyze() }

    /**
     * oldPosition is not read here; needSmooth picks between an animated scroll and an immediate
     * jump.
     */
    override fun selectPosition(position: Int, oldPosition: Int, needSmooth: Boolean) {
        val manager= findViewById<RecyclerView>(R.id.page_recycler).layoutManager as LinearLayoutManager
        if (needSmooth){
            // 平滑滚动
            manager.startSmoothScroll(object : LinearSmoothScroller(findViewById<RecyclerView>(R.id.page_recycler).context){
                // SNAP_TO_START aligns the target item's top with the list's top, so it lands like
                // a full page.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_START
            }.also {it.targetPosition=position})
        }else{
            // 立即滚动
           manager.scrollToPosition(position)
        }

    }

    /**
     * Setting isLiked directly mirrors the presenter's state onto the button.
     */
    override fun refreshCollectState(collectState: Boolean) {
        findViewById<LikeButton>(R.id.collect).isLiked=collectState
    }

    override fun getLayoutId(): Int = R.layout.activity_analyze_layout
}
