/*
 * Shows a list of courses in a RecyclerView through SubjectsNewAdapter, with type, learnId and
 * pfsnId read from the arguments bundle each time they are used. setData replaces the adapter's
 * list. Tapping a CourseListResp with attributionType 2 asks the presenter for a course URL, and
 * toMustCourseWeb opens X5WebActivity with the URL it is given. Tapping any other course opens
 * StudentCourseActivity with the item and its ids.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.SubjectsNewAdapter
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.mvp.contract.SubjectsFragmentContract
import cn.dranerex.school.mvp.controller.activity.StudentCourseActivity
import cn.dranerex.school.mvp.controller.activity.X5WebActivity
import cn.dranerex.school.mvp.presenter.SubjectsFragmentPresenter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

/**
 * The type argument also selects the adapter's mode. The constructor keeps these values in the
 * arguments bundle.
 */
class SubjectsNewFragment() : BaseFragment<SubjectsFragmentContract.View, SubjectsFragmentContract.Presenter>(), SubjectsFragmentContract.View{
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(type: Int = 0, learnId: String, pfsnId: String) : this() { arguments = bundleOf("type" to type, "learnId" to learnId, "pfsnId" to pfsnId) }
    /**
     * Each of these reads the arguments on every access, and the non-null assertions throw if the
     * bundle or the key is missing.
     */
    val type: Int get() = arguments!!.getInt("type")
    val learnId: String get() = arguments!!.getString("learnId")!!
    val pfsnId: String get() = arguments!!.getString("pfsnId")!!

    /**
     * Built lazily on first use, so it reads type only once the arguments are in place; later
     * changes to the arguments do not reach it.
     */
    val subjectsAdapter: SubjectsNewAdapter by lazy { SubjectsNewAdapter(type) }
    override fun configView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        with(recyclerView) {
            // The adapter gets the activity only while the fragment is attached; a detached
            // fragment skips this.
            activity?.let { subjectsAdapter?.setActivity(it) }
            subjectsAdapter?.setEmptyView(R.layout.placeholder_empty_state,recyclerView)
            subjectsAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if(item is CourseListResp){
                    Debuger.print("=======" + item.courseId.toLong() + "===============")
                    // Courses with attributionType 2 do not open a native page here; the presenter
                    // is asked for a URL built from learnId and the course id as a string.
                    if(item.attributionType == 2){
                        mPresenter?.loadMustCourseUrl(learnId,item.courseId.toString())
                    }else{
                        // StudentCourseActivity reads these extras by key. myCourseId and pfsnId are
                        // sent as Longs, as it reads them.
                        val pairs = arrayOf<Pair<String, Any?>>(
                                "data" to item,
                                "learnId" to learnId,
                                "pfsnId" to pfsnId.toLongOrNull(),
                                "myCourseId" to item.courseId.toLong()
                        )
                        // Logs the target activity name and the extras as a map before starting
                        // it.
                        Debuger.print("跳转页面：" + StudentCourseActivity::class.simpleName + ",参数:" + mapOf(*pairs))
                        val context: Context? = activity
                        // Without an attached activity there is no Context to build the Intent, so
                        // the tap does nothing.
                        if (context != null) {
                            // RxActivityResult starts the activity on behalf of this fragment and
                            // hands its result to the subscriber below.
                            RxActivityResult.on(this@SubjectsNewFragment)
                                    .startIntent(AnkoInternals.createIntent(context, StudentCourseActivity::class.java, pairs))
                                    .subscribe { result ->
                                        result.data()
                                        result.resultCode()
                                        result.targetUI()
                                    }
                        }
                    }
                }
            }
            // The adapter is attached last, after its activity, empty view and click listener are
            // set.
            adapter = subjectsAdapter
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_subjects

    override fun initPresenter() = SubjectsFragmentPresenter()

    override fun initData() {
    }

    fun setData(list: List<CourseListResp>) {
        // setNewData replaces the whole list; an empty list shows the placeholder empty view set
        // in configView.
        subjectsAdapter?.setNewData(list)
    }

    /**
     * Opens X5WebActivity with the URL as its only extra, and does nothing when no activity is
     * attached.
     */
    override fun toMustCourseWeb(url: String) {
        val pairs = arrayOf<Pair<String, Any?>>("url" to url)
        Debuger.print("跳转页面：" + X5WebActivity::class.simpleName + ",参数:" + mapOf(*pairs))
        val context: Context? = activity
        if (context != null) {
            RxActivityResult.on(this)
                    .startIntent(AnkoInternals.createIntent(context, X5WebActivity::class.java, pairs))
                    .subscribe { result ->
                        result.data()
                        result.resultCode()
                        result.targetUI()
                    }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
