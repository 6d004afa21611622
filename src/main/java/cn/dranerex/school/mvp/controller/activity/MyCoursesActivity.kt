/*
 * Lists the majors passed in as a JSON array in the "majorList" extra, and opens SubjectsActivity
 * for a tapped major. configView parses the extra and passes the list to setData, which flags one
 * major by id before handing the list to the presenter's adapter. The RecyclerView is bound to the
 * adapter from getMyCoursesAdapter, with an empty-state view and a click handler. No data is
 * loaded in initData, so the screen shows only what the intent carried.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MajorSubjectBody
import cn.dranerex.school.mvp.contract.MyCoursesContract
import cn.dranerex.school.mvp.presenter.MyCoursesPresenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

class MyCoursesActivity : BaseActivity<MyCoursesContract.View, MyCoursesContract.Presenter>(), MyCoursesContract.View {

    private var listData : ArrayList<MajorSubjectBody>? = null
    /**
     * Raw JSON from the intent. An empty string skips parsing and leaves listData null.
     */
    private var majorListString = ""
    override fun initPresenter() = MyCoursesPresenter()
    override fun configView() {
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)


        doOnBackPressedEvent(findViewById<FrameLayout>(R.id.left_component))
        findViewById<TextView>(R.id.title_component).text = "我的课程"

        val extras = intent.extras
        majorListString = extras?.get("majorList") as String
        if (majorListString.isNotEmpty()) {
            Debuger.print(majorListString)
            val dataType =object : TypeToken<ArrayList<MajorSubjectBody>>() { }.type//获取list的Type
           listData = Gson().fromJson(majorListString, dataType)
        }

        // Runs even when nothing was parsed, in which case the adapter receives null.
        setData(listData)

        findViewById<RecyclerView>(R.id.rv_myCourses).apply {

            mPresenter?.getMyCoursesAdapter()?.run {
                // Shows placeholder_empty_state inside this RecyclerView while the adapter holds
                // no items.
                setEmptyView(R.layout.placeholder_empty_state,this@apply)
                setOnItemClickListener { adapter1, view, position ->
                    val itemData = adapter1.getItem(position)
                    itemData as MajorSubjectBody

                    // Passes the tapped major's name and id, plus the whole adapter list
                    // re-serialized to JSON, so the next screen gets the same list format this one
                    // reads.
                    val intent = try {
                        AnkoInternals.createIntent(this@MyCoursesActivity, SubjectsActivity::class.java, arrayOf<Pair<String, Any?>>(
                            "majorName" to itemData.majorName,
                            "majorId" to itemData.majorId,
                            "majorList" to Gson().toJson(adapter1.data)))
                    } catch (e: Exception) {
                        // If building the full intent throws, SubjectsActivity still opens, but
                        // without any extras.
                        AnkoInternals.createIntent(this@MyCoursesActivity, SubjectsActivity::class.java, arrayOf<Pair<String, Any?>>())
                    }
                    // With SINGLE_TOP, an instance of SubjectsActivity already at the top of the
                    // task is reused rather than stacked again.
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

                    // The result is read here, but none of its values are stored or acted on.
                    RxActivityResult.on(this@MyCoursesActivity).startIntent(intent).subscribe {
                        it.data()
                        it.resultCode()
                        it.targetUI()
                    }

                }
            }

            adapter = mPresenter?.getMyCoursesAdapter()
        }

    }


    /**
     * Public, so the list can be replaced after configView. Items are flagged in place before
     * being handed to the adapter, and a null list is passed through unchanged.
     */
    fun setData(data: ArrayList<MajorSubjectBody>?) {
        //专业 ID 为 100861982 时，将专业的 itemType1 赋值为 1
        data?.run {
            for (item in this) {
                if(item.majorId.toInt() == 100861982) {
                    item.itemType1 = 1
                }
            }
        }
        mPresenter?.getMyCoursesAdapter()?.setNewData(data)
    }

    override fun getLayoutId() = R.layout.activity_my_courses

    /**
     * Intentionally empty: all data comes from the intent in configView.
     */
    override fun initData() {

    }

}
