/*
 * Shows a practice list with a progress header and launches TrainingActivity for the item a user
 * picks. Loading, the list adapter and the chapter or question-type mode all belong to
 * ChapterNewPresenter, which the fragment reaches through mPresenter. The presenter reports back
 * through the contract callbacks titleLabel, changeProgress, setEmptyViewShow and getAllTimuCount,
 * and beganTraining turns a tapped item into intent extras. Data loads in initData and again on
 * each ReFresh event delivered on the main thread, and getIntance packs the launch arguments into
 * the fragment's Bundle.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.communication.response.ReFresh
import cn.dranerex.school.mvp.contract.ChapterContract
import cn.dranerex.school.mvp.controller.activity.TrainingActivity
import cn.dranerex.school.mvp.presenter.ChapterNewPresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import java.io.Serializable
import kotlin.math.absoluteValue
import kotlinx.android.synthetic.main.fragment_chapter.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ChapterFragment : BaseFragment<ChapterContract.View, ChapterContract.Presenter>(),
    ChapterContract.View {
    override fun cleanPool(){
        Debuger.print("============sss==========")
        // Empties the RecyclerView's shared pool, so later binds create fresh view holders instead
        // of reusing recycled ones.
        recyclerView.recycledViewPool.clear()
    }
    override fun initPresenter(): ChapterNewPresenter {
        return ChapterNewPresenter()
    }

    override fun titleLabel(title: String) {
        // find can return null, so a layout without a title view leaves the call doing nothing.
        this.find<TextView>(R.id.title)?.text = title
    }

    override fun getAllTimuCount(count: Int) {
        val parentFragment = parentFragment
        // The count reaches the parent only when this fragment is hosted by MyBrushFragment; under
        // any other parent it is dropped.
        if (parentFragment is MyBrushFragment) {
            parentFragment.setTimuCount(count.toString())
        }
    }


    companion object {
        fun getIntance(
            learnId: String,
            pfsnId: Long,
            dataInfo: ChapterNewResp,
            type: Boolean,
            data: CourseListResp
        ): ChapterFragment {
            // dataInfo is stored as a Gson JSON string and data as a Serializable, so the cast
            // needs CourseListResp to implement Serializable or it throws ClassCastException.
            // myCourseId is stored separately as a Long taken from data.courseId.
            val fragment = ChapterFragment()
            val bundle = Bundle()
            bundle.putBoolean("key_type", type)
            bundle.putString("learnId", learnId)
            bundle.putLong("pfsnId", pfsnId)
            bundle.putLong("myCourseId", data.courseId.toLong())
            bundle.putString("dataInfo", Gson().toJson(dataInfo))
            bundle.putSerializable("data", data as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun hasCutout() {
        super.hasCutout()
    }

    override fun configView() {
        // The chapter tab starts selected, matching the chapter mode chosen by toggle(true) in the
        // click handler below.
        top_cons.visibility = View.GONE
        chapter.isSelected = true
        var navigationOffset = 0
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // AppBarLayout reports offsets as zero or negative while collapsing, so the
                // absolute value is kept, e.g. -120 becomes 120.
                navigationOffset = verticalOffset.absoluteValue
            }
        })
        // The adapter is owned by the presenter, and the list gets no adapter if mPresenter is
        // null.
        recyclerView.adapter = mPresenter?.getAdapter()
        mPresenter?.let {
            val refreshController = RefreshController(refresh)
            // An anonymous listener with no overrides is installed, then the controller wrapping
            // the refresh layout is handed to the presenter.
            refreshController.setMSimplePurposeDelegating(object : RefreshController.OnSimpleMultiPurposeListener() {})
            it.registController(refreshController)
        }
        // The two tabs are kept mutually exclusive in their selected state, and toggle(true) or
        // toggle(false) switches the presenter between chapter and question-type mode.
        chapter.setOnClickListener {
            chapter.isSelected = true
            ques_type.isSelected = false
            mPresenter?.toggle(true)
        }
        ques_type.setOnClickListener {
            ques_type.isSelected = true
            chapter.isSelected = false
            mPresenter?.toggle(false)
        }

    }

    override fun changeProgress(progressLevel: Int, questionNumber: Int, questionTotal: Int) {
        complete_label.text = questionNumber.toString()
        total_label.text = "总题数：$questionTotal"

        // The animator is shared across calls, so its listeners are cleared and it is cancelled
        // before reconfiguring. Without this, repeated progress updates would pile up update
        // listeners.
        valueAnimator.removeAllListeners()
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.cancel()
        Debuger.print("====ccc=====" + questionTotal + "=============")
        progress_red_packet?.let {
            it.startColor = Color.parseColor("#FF9855")
            it.midColor = Color.parseColor("#FE594F")

            it.startColor = Color.parseColor("#FF9855")
            it.progressColor = Color.parseColor("#FE594F")

            progress_red_packet.max = 100
            try {

                // The percentage is truncated toward zero, e.g. 7 of 20 gives 35. With
                // questionTotal 0, float division yields NaN (toInt gives 0) or Infinity (toInt
                // gives Int.MAX_VALUE). The second argument is passed as 1000.
                progress_red_packet.setProgress(
                    (questionNumber.toFloat() / questionTotal.toFloat() * 100).toInt(),
                    1000
                )
                progress_red_packet?.startAnimotion()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Each call sets up the animator again to run from 1 to 10 over 1500 ms with an
        // anticipate-overshoot curve.
        valueAnimator.setInterpolator(AnticipateOvershootInterpolator())
        valueAnimator.addUpdateListener { valueAnimator ->
            //不断回调数值
            val animatedValue = valueAnimator.animatedValue as Int
        }
        //时长
        valueAnimator.setDuration(1500)

        valueAnimator.start()

    }

    /**
     * A single animator is created with the fragment and shared by changeProgress and onDestroy.
     */
    private val valueAnimator = ValueAnimator.ofInt(1, 10)

    override fun onDestroy() {
        // The animator is stopped before teardown so it does not keep running after the fragment
        // is destroyed.
        valueAnimator.removeAllListeners()
        valueAnimator.cancel()
        super.onDestroy()
    }

    /**
     * 所有开始刷题按钮的接受地
     */
    override fun beganTraining(model: ExpandableAdapterModel<*>) {
        // The item's concrete type decides which extras are sent. A null itemData, or any type
        // other than the three handled below, launches nothing.
        val contextDAO = model.mContextDAO
        val o = contextDAO?.itemData
        if (o == null) return
        if (o is ChapterNewPresenter.GroupInfo) {
            val itemData = o
            val questionCount = itemData.extra.questionCount
            // An item with zero questions shows an error and returns without starting the
            // activity.
            if (questionCount == 0) {
                showError("没有可用科目")
                return
            }
            Debuger.print("=======" + ("myCourseId" to (mPresenter?.getMyCourseId()).toString()) + "===============")
            // The nullable presenter getters are stringified, so a null presenter yields the text
            // "null". The Int values type and limitSize stay Ints in the intent extras.
            val pareme = mapOf(
                "type" to 1,
                "courseId" to (mPresenter?.getMyCourseId()).toString(),
                "myCourseId" to (mPresenter?.getMyCourseId()).toString(),
                "pfsnId" to (mPresenter?.getPfsnId()).toString(),
                "orderNum" to (mPresenter?.getOrderNum()).toString(),
                "learnId" to (mPresenter?.getLearnId()).toString(),
                "limitSize" to questionCount,
                "chapterId" to itemData.extra.chapterId.toString()
            )
            Debuger.print("跳转页面：" + TrainingActivity::class.simpleName + ",参数:" + pareme)
            activity?.apply {
                // The activity is started through RxActivityResult. The returned data, resultCode
                // and targetUI are read but change nothing in this fragment.
                RxActivityResult.on(this@ChapterFragment)
                    .startIntent(AnkoInternals.createIntent(this, TrainingActivity::class.java, pareme.toList().toTypedArray()))
                    .subscribe {
                        val data1 = it?.data()
                        val resultCode1 = it?.resultCode()
                        val targetUI = it.targetUI()
                    }
            }

        } else if (o is ChapterNewPresenter.BranchInfo) {
            val itemData = o
            // For a section, type comes from the item, chapterId comes from its pid and sectionId
            // comes from its own id.
            val questionCount = itemData.extra.questionTotal
            if (questionCount == 0) {
                showError("没有可用科目")
                return
            }
            val pareme = mapOf(
                "type" to itemData.extra.type,
                "courseId" to (mPresenter?.getMyCourseId()).toString(),
                "myCourseId" to (mPresenter?.getMyCourseId()).toString(),
                "pfsnId" to (mPresenter?.getPfsnId()).toString(),
                "orderNum" to (mPresenter?.getOrderNum()).toString(),
                "learnId" to (mPresenter?.getLearnId()).toString(),
                "chapterId" to itemData.extra.pid.toString(),
                "limitSize" to questionCount,
                "sectionId" to itemData.extra.id.toString()
            )
            Debuger.print("跳转页面：" + TrainingActivity::class.simpleName + ",参数:" + pareme)
            activity?.apply {
                RxActivityResult.on(this@ChapterFragment)
                    .startIntent(AnkoInternals.createIntent(this, TrainingActivity::class.java, pareme.toList().toTypedArray()))
                    .subscribe {
                        val data1 = it?.data()
                        val resultCode1 = it?.resultCode()
                        val targetUI = it.targetUI()
                    }
            }

        } else if (o is ChapterNewPresenter.FakeBranch) {
            val itemData = o
            // This branch sends paging extras instead of chapter or section ids. limit is true,
            // and limitPage is the item's index in mContextDAO, or 0 when that is null.
            val questionCount = itemData.extra.questionTotal
            if (questionCount == 0) {
                showError("没有可用科目")
                return
            }
            val limitPage = model.mContextDAO?.index ?: 0
            val pareme = mapOf(
                "type" to itemData.extra.info.questionType,
                "limit" to true,
                "limitPage" to limitPage,
                "limitSize" to itemData.extra.questionTotal,

                "courseId" to (mPresenter?.getMyCourseId()).toString(),
                "myCourseId" to (mPresenter?.getMyCourseId()).toString(),
                "pfsnId" to (mPresenter?.getPfsnId()).toString(),
                "orderNum" to (mPresenter?.getOrderNum()).toString(),
                "learnId" to (mPresenter?.getLearnId()).toString()
            )
            Debuger.print("跳转页面：" + TrainingActivity::class.simpleName + ",参数:" + pareme)
            activity?.apply {
                RxActivityResult.on(this@ChapterFragment)
                    .startIntent(AnkoInternals.createIntent(this, TrainingActivity::class.java, pareme.toList().toTypedArray()))
                    .subscribe {
                        val data1 = it?.data()
                        val resultCode1 = it?.resultCode()
                        val targetUI = it.targetUI()
                    }
            }

        } else if (o is ChapterNewPresenter.QuesInfo) {

        }
    }

    override fun initData() {
        // The first load is started by the presenter; results arrive later through the view
        // callbacks.
        mPresenter?.loadData()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_chapter

    override fun setEmptyViewShow(isShow: Boolean) {
        // Exactly one of the empty placeholder and the content container is visible. Safe calls
        // skip views that are not present.
        if (isShow) {
            empty_root?.visibility = View.VISIBLE
            mutable_constraint?.visibility = View.GONE
        } else {
            empty_root?.visibility = View.GONE
            mutable_constraint?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Any ReFresh event this subscriber receives is handled on the main thread and reloads the
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: ReFresh) {
        mPresenter?.loadData()
    }
}
