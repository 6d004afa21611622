/*
 * Shows the outcome of a practice run: a progress ring, the count and detail of correct answers, a
 * tips line, the total time and a presenter-supplied list of questions. The presenter loads data
 * in initData and pushes results back through showAnanyze. Every navigation step rebuilds its
 * extras from this activity's own intent at click time. Tapping a question or the review button
 * opens TrainingAnalyzeActivity, while the retry button opens TrainingActivity and closes this
 * screen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.communication.response.Question
import cn.dranerex.school.mvp.contract.TrainingResultContract
import cn.dranerex.school.mvp.presenter.TrainingResultPresenter
import cn.dranerex.school.widget.AHProgressView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import org.jetbrains.anko.startActivity

class TrainingResultActivity : BaseActivity<TrainingResultContract.View, TrainingResultContract.Presenter>(), TrainingResultContract.View {

    override fun initPresenter() = TrainingResultPresenter()

    /**
     * Holds the questions parsed from the "data" JSON extra; it is assigned only in the click
     * handlers, and only when that string is non-empty.
     */
    private var mData: List<Question>? = null

    override fun configView() {
        (try { findViewById<TextView>(R.id.title_component) } catch (e: Exception) { null }) // 标题
            ?.text = "答题结果"
        (try { findViewById<TextView>(R.id.tv_back) } catch (e: Exception) { null })?.apply { // 返回键的图标
            drawableRes(R.mipmap.icon_fanhui)
            setOnClickListener { finish() }
        }

        findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                isNestedScrollingEnabled = false // 禁止嵌套滑动
                // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own
                // size, so it can skip relaying out the view itself.
                setHasFixedSize(true)
                adapter = mPresenter?.getAdapter()?.apply {
                    setOnItemClickListener { adapter, view, position ->
                        val type = intent.getIntExtra("type", -1)
                        val courseId = intent.getStringExtra("courseId")
                        val pfsnId = intent.getStringExtra("pfsnId")
                        val limit = intent.getBooleanExtra("limit", false)
                        val limitPage = intent.getIntExtra("limitPage", -1)
                        val limitSize = intent.getIntExtra("limitSize", -1)
                        val chapterId =intent.getStringExtra("chapterId")
                        val sectionId =intent.getStringExtra("sectionId")
                        val data = intent.getStringExtra("data")
                        if (!data.isNullOrEmpty()) {
                            // A null or empty "data" leaves mData unchanged; otherwise Gson parses
                            // the JSON list using a TypeToken for List<Question>.
                            mData = Gson().fromJson(data, object : TypeToken<List<Question>>() {}.type) as List<Question>
                        }
                        // The adapter position is passed as indexPath alongside the same intent
                        // values, and type is forwarded as both type and fromType.
                        startActivity<TrainingAnalyzeActivity>(
                                "type" to type,
                                "fromType" to type,
                                "courseId" to courseId,
                                "pfsnId" to pfsnId,
                                "limit" to limit,
                                "limitPage" to limitPage,
                                "limitSize" to limitSize,
                                "chapterId" to chapterId,
                                "sectionId" to sectionId,
                                "data" to data,
                                "indexPath" to position
                        )
                    }
                }
            }

        // The ring starts at 0 until showAnanyze supplies the real value.
        setProgressView(0)

        //回看解析
        findViewById<TextView>(R.id.analyze).setOnClickListener {
            val type = intent.getIntExtra("type", -1)
            val courseId = intent.getStringExtra("courseId")
            val limit = intent.getBooleanExtra("limit", false)
            val limitPage = intent.getIntExtra("limitPage", -1)
            val limitSize = intent.getIntExtra("limitSize", -1)
            val chapterId =intent.getStringExtra("chapterId")
            val sectionId =intent.getStringExtra("sectionId")
            val data = intent.getStringExtra("data")
            if (!data.isNullOrEmpty()) {
                mData = Gson().fromJson(data, object : TypeToken<List<Question>>() {}.type) as List<Question>
            }
            // Unlike the list-item click, this review launch sends neither pfsnId nor indexPath.
            startActivity<TrainingAnalyzeActivity>(
                    "type" to type,
                    "fromType" to type,
                    "courseId" to courseId,
                    "limit" to limit,
                    "limitPage" to limitPage,
                    "limitSize" to limitSize,
                    "chapterId" to chapterId,
                    "sectionId" to sectionId,
                    "data" to data
            )
        }

        //再次刷题
        findViewById<TextView>(R.id.try_again).setOnClickListener {
            val type = intent.getIntExtra("type", -1)
            val questionType = intent.getIntExtra("questionType", -1) // 刷题类型
            val courseId = intent.getStringExtra("courseId")
            val limit = intent.getBooleanExtra("limit", false)
            val limitPage = intent.getIntExtra("limitPage", -1)
            val limitSize = intent.getIntExtra("limitSize", -1)
            Debuger.print("==========="+"cc"+questionType+"===========")
            val chapterId =intent.getStringExtra("chapterId")
            val sectionId =intent.getStringExtra("sectionId")
            // questionType is carried over from this intent, defaulting to -1, together with the
            // course, limit and chapter values.
            startActivity<TrainingActivity>(
                    "type" to type,
                    "questionType" to questionType,
                    "courseId" to courseId,
                    "limit" to limit,
                    "limitPage" to limitPage,
                    "limitSize" to limitSize,
                    "chapterId" to chapterId,
                    "sectionId" to sectionId
            )
            // This result screen is finished right after the new run is launched, so going back
            // from that run does not return here.
            finish()
        }

        //set 全部题的花费时间
        val questionTime = intent.getStringExtra("questionTime")
        // The time text is the "questionTime" extra exactly as given; if it is missing, the
        // TextView gets null and shows nothing.
        findViewById<TextView>(R.id.time).text = questionTime
    }

    /**
     * Receives the computed results: progress drives the ring, ss fills the correct-answer detail
     * and tipsText fills the tips line, while timeString is not used here.
     */
    override fun showAnanyze(progress: Int, timeString: String, ss: CharSequence, tipsText: String) {
        //set进度
        setProgressView(progress)

        //提示
        findViewById<TextView>(R.id.tips).text = tipsText

        //正确多少道
        findViewById<TextView>(R.id.correctly_detail).text =ss
    }


    //set progress view
    private fun setProgressView(progress: Int) {
        findViewById<AHProgressView>(R.id.progress_view).apply {
            setProgress(progress, true) // 进度
            // The listener copies each reported progress value into the correctly TextView,
            // converting it with toInt() so that only the whole-number part shows.
            setOnProgressListener { progress ->
                this@TrainingResultActivity.findViewById<TextView>(R.id.correctly)
                    .text = progress.toInt().toString()
            }
        }
    }

    override fun initData() {
        mPresenter?.loadData()
    }

    override fun getLayoutId() = R.layout.activity_training_result
}
