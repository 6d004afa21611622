/*
 * Shows the courses of one learning record in a refreshable RecyclerView whose adapter comes from
 * the presenter. initData asks the presenter for the list using the learnId and courseId stored in
 * the arguments. Tapping a child view of a row flips that row's open flag and asks the presenter
 * for its chapter details, keyed by the row's index. The presenter answers through
 * getItemCourseDetailFinish, which stores the record on the same row and redraws it.
 */
package cn.dranerex.school.mvp.controller.fragment

import cn.dranerex.school.R
import cn.dranerex.school.adapter.StudyStatisticCourseAdapter
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.WatchRecord2
import cn.dranerex.school.mvp.contract.CourseContract
import cn.dranerex.school.mvp.presenter.CoursePresenter

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick

import kotlinx.android.synthetic.main.fragment_course.*
import org.jetbrains.anko.bundleOf

class CourseFragment constructor() :
    BaseFragment<CourseContract.View, CourseContract.Presenter>(),
    CourseContract.View {
    // Kept in the arguments, so that the fragment the system recreates (after a rotation or a restart) has them too.
    constructor(learnId: String, courseId: String) : this() { arguments = bundleOf("learnId" to learnId, "courseId" to courseId) }
    /**
     * Reads the arguments set by the two-argument constructor, so a fragment built without them
     * throws here.
     */
    val learnId: String get() = arguments!!.getString("learnId")!!
    val courseId: String get() = arguments!!.getString("courseId")!!

    override fun initPresenter(): CoursePresenter? = CoursePresenter()
    private var adapter: StudyStatisticCourseAdapter? = null

    override fun configView() {
        rv_show.adapter =
            mPresenter?.getAdapter()?.apply {
                // Kept so that getItemCourseDetailFinish can reach the same rows after the
                // presenter replies.
                adapter = this
                setEmptyView(R.layout.placeholder_empty_state, rv_show)
                // Adapter positions count the header, so with one header a tap at position 3 maps
                // to data index 2.
                setOnItemChildClickListener { adapter, view, position ->
                    val posi = if (adapter.headerLayoutCount > 0) position - 1 else position

                    if (true && isDoubleClick()) {
                        return@setOnItemChildClickListener
                    }
                    Debuger.print("setItemClick$posi  posi:$position")
                    when (view.id) {

                    }
                    // The flag flips on every tap, so a second tap collapses the row, but the
                    // details are requested again either way.
                    data[posi].isOpen = !data[posi].isOpen
                    mPresenter?.getItemCourseDetail(
                        posi,
                        data[posi].courseId.toString(),
                        learnId
                    )
                }
            }
        // 注册刷新
        mPresenter?.registerRefresh(
            RefreshController(refresh), rv_show
        )
    }

    override fun initData() {
        mPresenter?.getCourseList(learnId, courseId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_course


    /**
     * 展开每章每节信息
     */
    override fun getItemCourseDetailFinish(pos: Int, data: WatchRecord2) {
        adapter?.data?.get(pos)?.apply {
            watchRecord = data.body!!
        }
        // Only this row is rebound, so it shows the new record without redrawing the rest of the
        // list.
        adapter?.notifyItemChanged(pos)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
