/*
 * Shows the answer sheet for a training session as a list of questions and lets the user jump back
 * to one of them or hand in the whole session. Tapping an item's text finishes this screen with
 * the chosen index and also tells the running TrainingActivity directly through its singleton. The
 * submit button reads progress from `TrainingActivity.weakTrainingController`, checks its
 * `reqInstance` triple, and asks the presenter to submit. The presenter then calls
 * `jumpToResultController`, which forwards this screen's launch extras to TrainingResultActivity
 * and closes both this screen and TrainingActivity. `currentLocation` is set in `configView` and
 * read in `initData`, so `configView` has to run first.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.mvp.contract.TrainingSelectorContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.TrainingSelectorPresenter
import cn.dranerex.school.utils.ActivityUtil

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.TimeUtils
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.startActivity

class TrainingSelectorActivity : BaseActivity<TrainingSelectorContract.View, TrainingSelectorContract.Presenter>(), TrainingSelectorContract.View {
    /**
     * The presenter owns both the list adapter and the loading of its items.
     */
    override fun initPresenter(): TrainingSelectorPresenter? = TrainingSelectorPresenter()

    /**
     * Index passed by the caller under "currentLocation", default 0; it is handed to `loadList`.
     */
    private var currentLocation = 0
    override fun configView() {
        // A failed lookup gives null, so the title text is simply not set.
        val titleView = try {
            findViewById<View>(R.id.title_component)
        } catch (e: Exception) {
            null
        }
        (titleView as TextView?)?.text = "答题卡"
        val backView = try {
            findViewById<View>(R.id.left_back_component)
        } catch (e: Exception) {
            null
        }
        (backView as TextView?)?.drawableRes(R.mipmap.icon_fanhui)
        // Wires the back control to the shared back-press handling.
        doOnBackPressedEvent(R.id.left_back_component)
        currentLocation = intent.getIntExtra("currentLocation", 0)
        with(findViewById<RecyclerView>(R.id.recyclerView)) {
            // If there is no presenter or it has no adapter, the RecyclerView gets a null adapter
            // and no click listener is attached.
            adapter = mPresenter?.adapter?.apply {
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Skip the header row when computing the question index
                        val i = if (adapter.headerLayoutCount > 0) position - 1 else position
                        // The index is computed before the double-click guard, but nothing uses it
                        // when a rapid repeat tap returns early.
                        if (isDoubleClick()) return
                        Debuger.print("setItemClick${i}  posi:${position}")
                        when (view.id) {
                            R.id.text -> {
                                // The caller receives result code 10086 with the question index
                                // under "index".
                                setResult(10086, Intent().apply {
                                    putExtra("index", i)
                                })
                                Debuger.print("当前时间1:" + TimeUtils.getNowString())
                                finish()
                                // Runs after `finish()` and only if the singleton instance exists;
                                // a null instance skips the call.
                                TrainingActivity.Companion.TrainingSelectorSingleton.inst?.doSelector(i)
                            }
                        }
                    }
                })
            }
        }
        findViewById<TextView>(R.id.submit).setOnClickListener {
            // If the controller, its `reqInstance` or its question list is missing, the click does
            // nothing and shows no message.
            val controller = TrainingActivity.weakTrainingController ?: return@setOnClickListener
            val reqInstance = controller.reqInstance ?: return@setOnClickListener
            val questionList = controller.questionList ?: return@setOnClickListener
            when {
                // The branches are checked in order: nothing answered first, then missing payload,
                // then an incomplete sheet.
                reqInstance.first == 0 -> {
                    showError("请先答题")
                }
                reqInstance.third == null -> {
                    showError("数据错误")
                }
                // Example: first = 3 and second = 5 shows the confirmation dialog. "取消" does
                // nothing, and only "确认" submits.
                reqInstance.first != reqInstance.second -> {
                    //未完全答完
                    CustomDialog.Builder(this)
                            .setContentView(R.layout.dialog_training_tips_layout)
                            .setText(R.id.tv_content, "确定要交卷？ 您还有未答的题目哟~")
                            .addAction(R.id.tv_left, "取消") {
                            }
                            .addAction(R.id.tv_right, "确认") {
                                // The `third == null` branch comes earlier, so this line is
                                // reached only when `third` was non-null at that check.
                                mPresenter?.submitTrainingResult(reqInstance.third!!, questionList)
                            }.show()
                }
                else -> {
                    mPresenter?.submitTrainingResult(reqInstance.third!!, questionList)
                }
            }
        }
    }

    override fun jumpToResultController(model: List<Question>?) {
        // Missing int extras fall back to -1, the boolean to false, and string extras to null. All
        // of them are passed on unchanged.
        val type = intent.getIntExtra("type", -1)
        val questionType = intent.getIntExtra("questionType", -1)
        Debuger.print("=====cca=====${questionType}============")
        val courseId = intent.getStringExtra("courseId")
        val pfsnId = intent.getStringExtra("pfsnId")
        val questionTime = intent.getStringExtra("questionTime")
        val limit = intent.getBooleanExtra("limit", false)
        val limitPage = intent.getIntExtra("limitPage", -1)
        val limitSize = intent.getIntExtra("limitSize", -1)
        val chapterId = intent.getStringExtra("chapterId")
        val sectionId = intent.getStringExtra("sectionId")
        startActivity<TrainingResultActivity>(
                "type" to type,
                "questionType" to questionType,
                "courseId" to courseId,
                "pfsnId" to pfsnId,
                "limit" to limit,
                "questionTime" to questionTime,
                "limitPage" to limitPage,
                "limitSize" to limitSize,
                "chapterId" to chapterId,
                "sectionId" to sectionId,
                "data" to Gson().toJson(model)
        )
        // Closes the quiz screen before this one, so leaving the result screen does not return to
        // the finished quiz.
        ActivityUtil.getInstance().finishActivity(TrainingActivity::class.java)
        finish()

    }

    override fun initData() {
        mPresenter?.loadList(currentLocation)

    }

    override fun getLayoutId(): Int = R.layout.activity_training_selector

}
