/*
 * Runs a paged question-practice screen: one question fills each page of a snapping RecyclerView,
 * and a presenter supplies the adapter, the answers gathered so far and every action this screen
 * triggers. Page changes, the next-question button and the answer-selector callback all end in
 * refreshLocation, which keeps totalNum and currentLocation1 in step with the "n/total" label.
 * Back presses and the view-answers button read the presenter's pending submission (a Triple) to
 * decide whether to close, prompt or submit. The selector and result screens receive this screen's
 * intent extras plus the timer text. A companion field and a selector-listener holder expose this
 * instance and a callback to other screens.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.request.AnswerSubmitReq2
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.mvp.contract.TrainingContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.TrainingPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.ActivityUtil
import cn.dranerex.school.widget.like.LikeButton
import cn.dranerex.school.widget.like.OnLikeListener
import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.SharedPreferencesUtil
import com.galvebex.baselibrary.utils.SpannableStringUtils
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.ViewPagerSnapHelper
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view; configView must run before the page, mode and back handlers are
 * live, because it wires all of them.
 */
class TrainingActivity : BaseActivity<TrainingContract.View, TrainingContract.Presenter>(), TrainingContract.View {

    /**
     * Snaps the RecyclerView one page at a time and reports the settled page through its
     * OnPageChangeListener.
     */
    private val snap = ViewPagerSnapHelper()

    /**
     * Zero-based index of the shown question, written only by refreshLocation and sent to the
     * selector screen as "currentLocation".
     */
    var currentLocation1 = 0

    /**
     * Last total passed to refreshLocation; the page listener and the next-question button reuse
     * it because they do not know the count themselves.
     */
    var totalNum = 0

    /**
     * Holds the pending submission snapshot taken when back is pressed; it is lateinit, so it is
     * only safe to read after one of the back handlers has assigned it.
     */
    lateinit var rlt: Triple<Int, Int, AnswerSubmitReq2?>

    override fun initPresenter(): TrainingPresenter {
        return TrainingPresenter()
    }

    override fun initData() {
        mPresenter?.loadTrainingData()
    }

    override fun configView() {
        ActivityUtil.getInstance().also { it.addActivity(this) }

        // Falls back to -1 when the intent, its extras or the "type" key is missing; the same
        // value is later passed to every adapter mode update.
        val examType = intent?.extras?.getInt("type", -1) ?: -1
        Debuger.print("刷题界面type==  $examType");
        // Local flag captured by both mode listeners below, so the two toggles share one state
        // without a field.
        var isPracticeMode = true
        // Publishes this instance through the companion field; finish and onDestroy both reset it
        // to null.
        weakTrainingController = WeakReference(this).get()
        findViewById<TextView>(R.id.tv_practiceMode).isSelected = true
        val titleView = try { findViewById<View>(R.id.tv_title) } catch (e: Exception) { null }
        (titleView as TextView?)?.text = "章节练习"
        val leftView = try { findViewById<View>(R.id.tv_left) } catch (e: Exception) { null }
        (leftView as TextView?)?.drawableRes(R.mipmap.icon_fanhui)

        doOnBackPressedEvent(R.id.tv_left) {
            // Snapshots the presenter's submission into rlt; with no presenter or no submission
            // the lambda returns true at once.
            rlt = reqInstance ?: return@doOnBackPressedEvent true
            if (rlt.first == 0) {
                true
            } else {
                // A non-zero first value means answers exist, so the user is asked whether to
                // submit instead of leaving straight away.
                CustomDialog.Builder(this)
                    .setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "您还有题目未做答，交卷吗？")
                    .addAction(R.id.tv_left, "立即交卷") {
                        // Shows an error instead of submitting if third is null when the user taps submit.
                        val req = rlt.third
                        if (req == null) showError("数据错误") else mPresenter?.submitTrainingResult(req)
                    }
                    .addAction(R.id.tv_right, "继续做题") {}
                    .show()
                // Returned right after the dialog is shown, before the user picks either action.
                false
            }
        }

        //--------------------设置点击监听------------------
        //章节预览事件
        findViewById<LinearLayout>(R.id.chapter_preview).setOnClickListener {
            // Both chapter preview and the like/unlike callbacks hand the work to the presenter;
            // liking and unliking call the same collectTraining toggle.
            mPresenter?.previewChapter()
        }
        //题目收藏逻辑
        findViewById<LikeButton>(R.id.collect).setOnLikeListener(object : OnLikeListener {
            override fun unLiked(likeButton: LikeButton) {
                mPresenter?.collectTraining()
            }

            override fun liked(likeButton: LikeButton) {
                mPresenter?.collectTraining()
            }

            override fun intercept(likeButton: LikeButton) {

            }
        })
        //设置adapter
        val pageRecycler = findViewById<RecyclerView>(R.id.page_recycler)

        snap.attachToRecyclerView(pageRecycler)

        // Fires once a snap settles: the presenter learns the page, any leftover fling is stopped,
        // and the label turns the zero-based position into a one-based count.
        snap.setOnPageChangeListener(object : ViewPagerSnapHelper.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                Debuger.print("==========" + position + "============")
                mPresenter?.selectPage(position)
                pageRecycler.stopScroll()
                refreshLocation(totalNum, position + 1)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        val rootAdapter = mPresenter?.getRootAdapter()

        if (rootAdapter != null) {
            rootAdapter.bindActivity(this)

            // The adapter is used under the generic BaseQuickAdapter type so child-click and
            // preload helpers can be attached to it.
            val tmpAdapter = rootAdapter as BaseQuickAdapter<Question, BaseViewHolder>
            tmpAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Removes exactly one slot when any header exists; for example, child position
                    // 5 with a header maps to question index 4.
                    val pos = if (adapter.headerLayoutCount > 0) {
                        position - 1
                    } else {
                        position
                    }

                    // Taps arriving too soon after the previous one are dropped after pos is
                    // computed, so the debug line below never logs them.
                    if (isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick$pos  posi:$position")
                    when (view.id) {
                        R.id.tv_next_subject -> {
                            val data = adapter.data
                            // On the last question the button does nothing; otherwise it jumps
                            // without animation. From pos 4 the list moves to index 5 and the
                            // label shows 6.
                            if (pos != data.size - 1) {
                                selectPosition(pos + 1, pos, false)
                                refreshLocation(totalNum, pos + 2)
                            }
                        }
                        R.id.have_wrong -> {
                            val item = rootAdapter.getItem(pos)
                            val questionId = item?.questionId
                            Debuger.print("item.id==    $questionId")

                            // Carries the question id to the feedback screen; if building the
                            // intent throws, an intent with no extras is used instead.
                            val feedbackIntent = try {
                                AnkoInternals.createIntent(this@TrainingActivity, TrainingFeedbackActivity::class.java,
                                        arrayOf("id" to questionId))
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(this@TrainingActivity, TrainingFeedbackActivity::class.java,
                                        arrayOf())
                            }
                            feedbackIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The returned values are read and discarded, so nothing on this
                            // screen changes after the feedback screen closes.
                            RxActivityResult.on(this@TrainingActivity).startIntent(feedbackIntent).subscribe { result ->
                                result.data()
                                result.resultCode()
                                result.targetUI()
                            }
                        }
                        R.id.see_misques -> {
                            // Reads a fresh snapshot rather than rlt, so this button works whether
                            // or not a back press has happened.
                            val reqInstance = reqInstance
                            reqInstance?.apply {
                                // Checks run in order: nothing answered, then missing request
                                // data, then a confirmation only when first and second differ.
                                if (first == 0) {
                                    showError("请先答题")
                                    return
                                }
                                if (third == null) {
                                    showError("数据错误")
                                    return
                                }
                                if (first != second) {
                                    CustomDialog.Builder(this@TrainingActivity)
                                        .setContentView(R.layout.dialog_training_tips_layout)
                                        .setText(R.id.tv_content, "确定要交卷？ 您还有未答的题目哟~")
                                        .addAction(R.id.tv_left, "取消") {}
                                        .addAction(R.id.tv_right, "确认") {
                                            // third was checked non-null earlier in this apply
                                            // block, so the assertion holds when the dialog action
                                            // runs.
                                            mPresenter?.submitTrainingResult(third!!)
                                        }
                                        .show()
                                } else {
                                    mPresenter?.submitTrainingResult(third!!)
                                }

                            }
                        }
                    }
                }
            })
            mPresenter?.also {
                // The controller wraps a refresh layout built here in code, not one from the
                // screen layout; it is registered with the presenter in every case, but preloading
                // is attached only when the "limit" extra is false or missing.
                val registController = RefreshController(SmartStateRefreshLayout(this))
                val limit = intent.getBooleanExtra("limit", false)
                if (!limit) {
                    registController.bindAdapterPreload(tmpAdapter, pageRecycler)
                }
                it.registController(registController)
            }
        }
        // Assigned after all listeners and the refresh controller are attached; a null adapter
        // leaves the list empty.
        pageRecycler.adapter = rootAdapter
        findViewById<ConstraintLayout>(R.id.practiceMode).setOnClickListener {
            // Each toggle returns early if its mode is already active, so the adapter is rebuilt
            // only on a real change.
            if (isPracticeMode) {
                return@setOnClickListener
            }
            isPracticeMode = true
            findViewById<TextView>(R.id.tv_practiceMode).isSelected = true
            findViewById<TextView>(R.id.tv_studyMode).isSelected = false
            findViewById<TextView>(R.id.tv_practiceMode).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_studyMode).setTextColor(Color.parseColor("#666666"))
            mPresenter?.getRootAdapter()?.updata(isPracticeMode, examType)
        }
        findViewById<ConstraintLayout>(R.id.studyMode).setOnClickListener {
            if (!isPracticeMode) {
                return@setOnClickListener
            }
            isPracticeMode = false
            findViewById<TextView>(R.id.tv_practiceMode).isSelected = false
            findViewById<TextView>(R.id.tv_studyMode).isSelected = true
            findViewById<TextView>(R.id.tv_practiceMode).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.tv_studyMode).setTextColor(Color.parseColor("#FFFFFF"))
            mPresenter?.getRootAdapter()?.updata(isPracticeMode, examType)
        }

        // Puts the adapter into practice mode once at start, matching the preselected practice
        // tab.
        mPresenter?.getRootAdapter()?.updata(isPracticeMode, examType)

        //每个用户只显示一次的引导遮罩
        val decorView = window.decorView as FrameLayout
        // The flag is stored per customer id; with no current user the interpolated key contains
        // "null", so all such sessions share one flag.
        val sKey = "${DisposalApp.app?.currentUser?.customerId}__training_cover"
        val sp = SharedPreferencesUtil.getInstance()

        val flag = sp?.getBoolean(sKey, false) ?: false
        if (!flag) {
            // Inflated without attaching, then added to the window's decor view so the guide
            // overlay covers the whole screen, title bar included.
            val inflate = LayoutInflater.from(decorView.context).inflate(R.layout.training_cover, decorView, false)
            decorView.addView(inflate)
            val gotit = try { inflate.findViewById<View>(R.id.gotit) } catch (e: Exception) { null }
            gotit?.apply {
                setOnClickListener {
                    decorView.removeView(inflate)
                    // Storing true here is what keeps the guide from showing again for this user.
                    SharedPreferencesUtil.getInstance()?.putBoolean(sKey, true)
                }
            }
        }
    }

    /**
     * Recomputed from the presenter on every read, so each caller sees the current answer state,
     * or null when there is no presenter.
     */
    val reqInstance: Triple<Int, Int, AnswerSubmitReq2?>?
        get() = mPresenter?.submitTrainingReq()

    /**
     * Reads the presenter's full question list each time it is accessed; null when there is no
     * presenter.
     */
    val questionList: ArrayList<Question>?
        get() = mPresenter?.fullData()

    override fun jumpToAnswerSelector(map: HashMap<Int, ArrayList<Int>>, itemCount: Int) {
        val examType = intent.getIntExtra("type", -1)
        val questionType = this.intent.getIntExtra("questionType", -1)
        Debuger.print("======cc====" + questionType + "============")

        val courseId = this.intent.getStringExtra("courseId")
        val limit = this.intent.getBooleanExtra("limit", false)
        val limitPage = this.intent.getIntExtra("limitPage", -1)
        val limitSize = this.intent.getIntExtra("limitSize", -1)
        val chapterId = this.intent.getStringExtra("chapterId")
        val orderNum = this.intent.getStringExtra("orderNum")
        val pfsnId = this.intent.getStringExtra("pfsnId")
        val sectionId = this.intent.getStringExtra("sectionId")

        // The listener is installed before the selector starts. A chosen index moves the label and
        // asks the presenter to jump; -1 only sets the label to 0, with currentLocation1 at -1.
        // The holder is released after either case.
        TrainingSelectorSingleton.createInst(object : SelectorSingletonListener {
            override fun doSelector(idx: Int) {
                refreshLocation(totalNum, idx + 1)
                if (idx > -1) {
                    mPresenter?.compareSelector(idx)
                }
                TrainingSelectorSingleton.release()
            }
        })

        // Forwards this screen's own launch extras plus the timer text, current index, answer map
        // and item count; if building the intent throws, an intent with no extras is used instead.
        val selectorIntent = try {
            AnkoInternals.createIntent(this, TrainingSelectorActivity::class.java, arrayOf(
                    "type" to examType,
                    "questionType" to questionType,
                    "limit" to limit,
                    "limitPage" to limitPage,
                    "limitSize" to limitSize,
                    "courseId" to courseId,
                    "pfsnId" to pfsnId,
                    "questionTime" to findViewById<TextView>(R.id.counting_text).text.toString(),
                    "chapterId" to chapterId,
                    "orderNum" to orderNum,
                    "sectionId" to sectionId,
                    "currentLocation" to currentLocation1,
                    "selector" to map,
                    "size" to itemCount))
        } catch (e: Exception) {
            AnkoInternals.createIntent(this, TrainingSelectorActivity::class.java, arrayOf())
        }
        selectorIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        RxActivityResult.on(this).startIntent(selectorIntent).subscribe { result ->
            result.data()
            result.resultCode()
            result.targetUI()
        }
    }


    override fun selectPosition(position: Int, oldPosition: Int, needSmooth: Boolean) {
        Debuger.print("当前时间3:" + TimeUtils.getNowString())
        // Requires page_recycler to use a LinearLayoutManager, or the cast throws.
        val manager = findViewById<RecyclerView>(R.id.page_recycler).layoutManager as LinearLayoutManager
        // Smooth mode animates and aligns the target's top with the list's top; otherwise the list
        // jumps straight to the position.
        if (needSmooth) {
            val scroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(findViewById<RecyclerView>(R.id.page_recycler).context) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
            scroller.targetPosition = position
            manager.startSmoothScroll(scroller)
        } else {
            manager.scrollToPosition(position)
        }
    }

    override fun showDialog1(position: Int) {
        // position is zero-based, so 0 is shown as question 1; continuing jumps there and updates
        // the label, while the restart action's lambda is empty.
        CustomDialog.Builder(getContext()!!)
                .setContentView(R.layout.dialog_training_tips_layout)
                .setText(R.id.tv_content, "同学，您上次已做到第" + (position + 1) + "题，您现在需要")
                .addAction(R.id.tv_left, "重新做题") {}
                .addAction(R.id.tv_right, "继续做题") {
                    selectPosition(position, 0, false)
                    refreshLocation(totalNum, position + 1)
                }
                .show()
    }

    /**
     * 跳转至答题结果显示页面
     */
    override fun jumpToResultController(model: List<Question>?) {
        val examType = this.intent.getIntExtra("type", -1)
        val examType1 = this.intent.getIntExtra("type", -1)
        val courseId = this.intent.getStringExtra("courseId")
        val pfsnId = this.intent.getStringExtra("pfsnId")
        val limit = this.intent.getBooleanExtra("limit", false)
        val limitPage = this.intent.getIntExtra("limitPage", -1)
        val limitSize = this.intent.getIntExtra("limitSize", -1)
        val chapterId = this.intent.getStringExtra("chapterId")
        val sectionId = this.intent.getStringExtra("sectionId")
        // The question list is sent as a JSON string built by Gson; a null model becomes the text
        // "null". finish follows, so back from the result screen does not return here.
        startActivity<TrainingResultActivity>(
                "type" to examType,
                "questionType" to examType1,
                "courseId" to courseId,
                "pfsnId" to pfsnId,
                "limit" to limit,
                "limitPage" to limitPage,
                "questionTime" to findViewById<TextView>(R.id.counting_text).text.toString(),
                "limitSize" to limitSize,
                "chapterId" to chapterId,
                "sectionId" to sectionId,
                "data" to Gson().toJson(model))
        finish()
    }


    /**
     * 刷新题目收藏状态
     *
     */
    override fun refreshCollectState(collectState: Boolean) {
        // Sets the like button's state directly from the presenter.
        findViewById<LikeButton>(R.id.collect).isLiked = collectState
    }

    /**
     * 刷新题目类型显示
     *
     */
    override fun refreshDescType(desc: String) {
        findViewById<TextView>(R.id.tv_timu_type).text = desc
    }

    override fun refreshTimer(timeString: String) {
        // This text is also copied into the "questionTime" extra when opening the selector and
        // result screens.
        findViewById<TextView>(R.id.counting_text).setText(timeString)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_training_layout
    }

    override fun finish() {
        super.finish()

        // Cleared here as well as in onDestroy, so the companion field is empty as soon as
        // finishing starts.
        weakTrainingController = null

    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
        weakTrainingController = null
    }

    /**
     * currentLocation is one-based. With arguments 20 and 3, totalNum becomes 20, currentLocation1
     * becomes 2, and the label reads "3/20" in two colours.
     */
    override fun refreshLocation(totalCount: Int, currentLocation: Int) {
        totalNum = totalCount
        currentLocation1 = currentLocation - 1
        findViewById<TextView>(R.id.tv_location).setText(
                SpannableStringUtils.Builder()
                        .append(Integer.toString(currentLocation))
                        .setForegroundColor(Color.parseColor("#3E3E3E"))
                        .append("/$totalCount")
                        .setForegroundColor(Color.parseColor("#9FA4A8"))
                        .create())
    }

    companion object {
        /**
         * Static reference to the live screen, set in configView and cleared on finish and
         * destroy.
         */
        var weakTrainingController: TrainingActivity? = null

        /**
         * Holds at most one selector listener at a time in the static inst field; the private
         * constructor means instances come only from createInst.
         */
        class TrainingSelectorSingleton private constructor(private var lis: SelectorSingletonListener?) {
            fun doSelector(idx: Int) {
                // Does nothing after release, because the listener has been cleared to null.
                lis?.doSelector(idx)
            }

            companion object {
                var inst: TrainingSelectorSingleton? = null

                fun release() {
                    inst?.also { it.lis = null }
                    inst = null
                }

                fun createInst(lis: SelectorSingletonListener) {
                    // Detaches any earlier listener before replacing the instance, so an old
                    // holder still referenced elsewhere can no longer reach it.
                    inst?.also { it.lis = null }
                    inst = null
                    inst = TrainingSelectorSingleton(lis)
                }
            }
        }

        interface SelectorSingletonListener {
            /**
             * @param idx 选中下标, -1为无选择
             */
            fun doSelector(idx: Int)
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no submission snapshot the key is consumed and the screen stays open.
            rlt = reqInstance ?: return true
            if (rlt.first == 0) {
                // When first is 0 the screen closes without a prompt.
                finish()
                return true
            } else {
                // Otherwise shows the same submit-or-continue prompt as the title-bar back
                // handler, reading rlt when the submit action is tapped.
                CustomDialog.Builder(this)
                        .setContentView(R.layout.dialog_training_tips_layout)
                        .setText(R.id.tv_content, "您还有题目未做答，交卷吗？")
                        .addAction(R.id.tv_left, "立即交卷") {
                            val req = rlt.third
                            if (req == null) showError("数据错误") else mPresenter?.submitTrainingResult(req)
                        }
                        .addAction(R.id.tv_right, "继续做题") {}
                        .show()
                return false
            }

        }
        return super.onKeyDown(keyCode, event)
    }
}
