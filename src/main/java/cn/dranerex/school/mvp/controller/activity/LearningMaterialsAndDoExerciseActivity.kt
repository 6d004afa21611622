/*
 * Shows a list of majors supplied by the presenter and lets an int "classType" from the launch
 * intent choose both the screen title and what tapping an item does. configView reads classType,
 * styles the toolbar, and attaches the presenter's adapter with an empty-state view and a click
 * handler. initData asks the presenter to load, and the loaded list comes back through setData
 * into the adapter the presenter returns. Only when classType is 1 does a tap open
 * LearnMaterialActivity, passing the tapped item's productId and majorName.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.Majors
import cn.dranerex.school.mvp.contract.LeanringAndDoExerciseContract
import cn.dranerex.school.mvp.presenter.LearningAndDoExercisePresenter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import org.jetbrains.anko.internals.AnkoInternals

class LearningMaterialsAndDoExerciseActivity : BaseActivity<LeanringAndDoExerciseContract.View, LeanringAndDoExerciseContract.Presenter>(), LeanringAndDoExerciseContract.View {

    override fun initPresenter(): LearningAndDoExercisePresenter = LearningAndDoExercisePresenter()


    /**
     * -1 matches neither title branch nor the click branch, so the screen keeps the layout's title
     * and taps do nothing.
     */
    private var classType = -1

    override fun configView() {
        // Bundle.getInt returns 0 when extras exist but lack the key, so -1 appears only when
        // there are no extras at all.
        classType = intent.extras?.getInt("classType")?:-1
        Debuger.print("classType = $classType ")
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        if(classType == 0){
            findViewById<TextView>(R.id.title_component).text = "选择专业"
        }else if(classType == 1){
            findViewById<TextView>(R.id.title_component).text = "学习资料"
        }
        findViewById<RecyclerView>(R.id.rv_myCourses).run {
            // If the presenter or its adapter is null, the list gets no adapter and the empty view
            // and click listener are never set.
            adapter = mPresenter?.getAdapter()?.apply {
                setEmptyView(R.layout.placeholder_empty_state, this@run)
                setOnItemClickListener { adapter, view, position ->
                    var mData = adapter.getItem(position) as Majors
                    if(classType == 1){
                        // If building the intent with the two extras throws, an intent with no
                        // extras is used instead.
                        val intent = try {
                            AnkoInternals.createIntent(this@LearningMaterialsAndDoExerciseActivity, LearnMaterialActivity::class.java,
                                    arrayOf("productId" to mData.productId, "majorName" to mData.majorName))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this@LearningMaterialsAndDoExerciseActivity, LearnMaterialActivity::class.java,
                                    arrayOf<Pair<String, Any?>>())
                        }
                        // Assigning flags replaces any flags already on the intent; SINGLE_TOP
                        // reuses LearnMaterialActivity if it is already on top.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this@LearningMaterialsAndDoExerciseActivity).startIntent(intent).subscribe { result ->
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
        mPresenter?.loadData()
    }


    /**
     * setNewData replaces the adapter's whole list rather than appending.
     */
    override fun setData(list: ArrayList<Majors>) {
        mPresenter?.getAdapter()?.setNewData(list)
    }

    override fun getLayoutId(): Int = R.layout.activity_learning_exercise

}
