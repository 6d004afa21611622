/*
 * Lists the user's wrong questions or collected items depending on the "type" extra, which also
 * picks the title. The presenter supplies the adapter and loads the data. Tapping an item shuts
 * the presenter down and opens TrainingListActivity in the same mode for that item. When the
 * presenter signals complete, the screen closes.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.TrainingCollectContract
import cn.dranerex.school.mvp.presenter.TrainingCollectPresenter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.views.GridDividerVerticalDecoration
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import io.reactivex.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals

class TrainingCollectionActivity:BaseActivity<TrainingCollectContract.View,TrainingCollectContract.Presenter>(), TrainingCollectContract.View {
    override fun initPresenter()=TrainingCollectPresenter()


    override fun configView() {
        // 0, the default when the extra is missing, means wrong questions; any other value means
        // collection.
        val type= intent.getIntExtra("type",0)
        findViewById<TextView>(R.id.title_component).text=if (type==0){ "我的错题" }else{ "我的收藏" }

        val back=(try { findViewById<View>(R.id.back) } catch (e: Exception) { null }) as TextView?
        back?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back)

        // Load-more is switched off, but the layout is still registered with the presenter below.
        findViewById<SmartStateRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        mPresenter?.registController(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))
        val recycler=findViewById<RecyclerView>(R.id.recyclerView).also {
            it.addItemDecoration(GridDividerVerticalDecoration(5,0,0,0,true))
        }
        val adapter=mPresenter?.getAdapter()?.also { adapter->
            adapter.setEmptyView(R.layout.placeholder_empty_state,recycler)
            adapter.setOnItemClickListener { _, _, i ->
                mPresenter?.shutdown()
                val intent=try {
                    // Forwarding the same type lets the list open in the matching mode; if
                    // building the intent throws, one without extras is used.
                    AnkoInternals.createIntent(this, TrainingListActivity::class.java, arrayOf("type" to type,"data" to adapter.getItem(i)?.id))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, TrainingListActivity::class.java, emptyArray())
                }
                intent.flags=Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent).subscribe(Consumer {
                    //接收返回值
                    val data = it.data()
                    val resultCode = it.resultCode()
                    val targetUI = it.targetUI()
                })

            }
        }
        recycler.adapter=adapter

    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun initData() {
        mPresenter?.loadData()
    }

    /**
     * After the base handling, complete closes this screen.
     */
    override fun complete() {
        super.complete()
        finish()
    }
    override fun getLayoutId(): Int = R.layout.activity_training_collection
}
