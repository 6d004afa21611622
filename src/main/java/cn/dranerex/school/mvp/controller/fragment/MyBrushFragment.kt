/*
 * Shows a practice screen for one course, with four tabs whose content is swapped into the fl_show
 * container. The factory packs the learn id, two numeric ids and the course list (as JSON) into
 * the arguments; configView reads them back, decodes the course and wires the tabs; initData asks
 * the presenter for brush info. The presenter answers in getBrushInfoFinish, which stores the
 * model and shows chapter practice. Until that answer arrives, model is null and every tab tap is
 * ignored.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.os.Bundle

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseFragment
import cn.dranerex.school.communication.response.ChapterNewResp
import cn.dranerex.school.communication.response.CourseListResp
import cn.dranerex.school.mvp.contract.MyBrushContract
import cn.dranerex.school.mvp.presenter.MyBrushPresenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger

import kotlinx.android.synthetic.main.fragment_my_brush.*

class MyBrushFragment : BaseFragment<MyBrushContract.View, MyBrushContract.Presenter>(), MyBrushContract.View {

    override fun getLayoutId() = R.layout.fragment_my_brush

    private var mData: CourseListResp? = null

    private var model: ChapterNewResp? = null
    private var myCourseId: Long? = null
    private var pfsnId: Long? = null

    private var learnId: String? = null

    companion object {
        /**
         * Stores data as a Gson JSON string under "key_data" and the rest as plain values;
         * configView reads the same keys back, so the key names must stay in step.
         */
        fun getIntance(learnId: String, courseId: Long, pfsnId: Long, data: CourseListResp): MyBrushFragment {
            val fragment = MyBrushFragment()
            val bundle = Bundle()
            bundle.putString("key_data", Gson().toJson(data))
            bundle.putString("learnId", learnId)
            bundle.putLong("myCourseId", courseId)
            bundle.putLong("pfsnId", pfsnId)
            Debuger.print("======BBB======$learnId======$courseId====")
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter() = MyBrushPresenter()

    override fun configView() {
        // Throws if the fragment was built without arguments or without "key_data".
        val str = arguments?.getString("key_data")!!
        learnId = arguments?.getString("learnId")
        // The default of 0 applies only when the key is missing; the result is null only when
        // there are no arguments.
        myCourseId = arguments?.getLong("myCourseId", 0)
        pfsnId = arguments?.getLong("pfsnId", 0)
        Debuger.print("=======2===$myCourseId============")

        // An empty string leaves mData null, and every later mData!! would then throw.
        if (str.isNotEmpty()) {
            // The anonymous TypeToken subclass keeps the generic type so Gson can decode into
            // CourseListResp.
            val type = object : TypeToken<CourseListResp>() {}.type
            mData = Gson().fromJson(str, type)
        }

        // Each tab sets its title, switches its own icon to the "2" variant, resets the other
        // three icons, then replaces whatever is in fl_show.
        fl_zhangjie.setOnClickListener {
            val brushModel = model ?: return@setOnClickListener
            tv_title.text = "章节练习"
            iv_small_chapter.setImageResource(R.mipmap.icon_lianxi2)
            iv_small_tixing.setImageResource(R.mipmap.icon_tixing)
            iv_small_mistake.setImageResource(R.mipmap.icon_cuoti)
            iv_small_collect.setImageResource(R.mipmap.icon_shoucang)

            // Needs model, which is assigned only in getBrushInfoFinish; tapping before the
            // presenter answers does nothing.
            childFragmentManager.beginTransaction().replace(R.id.fl_show, ChapterFragment.getIntance(learnId!!, pfsnId!!, brushModel, true, mData!!)).commit()

        }

        // Builds the same ChapterFragment as the chapter tab, but passes false where that tab
        // passes true.
        fl_tixing.setOnClickListener {
            val brushModel = model ?: return@setOnClickListener
            tv_title.text = "题型练习"
            iv_small_chapter.setImageResource(R.mipmap.icon_zhangjie)
            iv_small_tixing.setImageResource(R.mipmap.icon_tixing2)
            iv_small_mistake.setImageResource(R.mipmap.icon_cuoti)
            iv_small_collect.setImageResource(R.mipmap.icon_shoucang)

            childFragmentManager.beginTransaction().replace(R.id.fl_show, ChapterFragment.getIntance(learnId!!, pfsnId!!, brushModel, false, mData!!)).commit()
        }

        fl_cuoti.setOnClickListener {
            val brushModel = model ?: return@setOnClickListener
            tv_title.text = "我的错题"
            iv_small_chapter.setImageResource(R.mipmap.icon_zhangjie)
            iv_small_tixing.setImageResource(R.mipmap.icon_tixing)
            iv_small_mistake.setImageResource(R.mipmap.icon_cuoti2)
            iv_small_collect.setImageResource(R.mipmap.icon_shoucang)

            // The first argument is 0 here and 1 for the collect tab. The course id comes from the
            // decoded mData, not from myCourseId.
            childFragmentManager.beginTransaction().replace(R.id.fl_show, TrainingListFragment.getIntance(0, mData!!.courseId.toLong(), brushModel)).commit()
        }


        fl_shoucang.setOnClickListener {
            val brushModel = model ?: return@setOnClickListener
            tv_title.text = "我的收藏"
            iv_small_chapter.setImageResource(R.mipmap.icon_zhangjie)
            iv_small_tixing.setImageResource(R.mipmap.icon_tixing)
            iv_small_mistake.setImageResource(R.mipmap.icon_cuoti)
            iv_small_collect.setImageResource(R.mipmap.icon_shoucang2)

            childFragmentManager.beginTransaction().replace(R.id.fl_show, TrainingListFragment.getIntance(1, mData!!.courseId.toLong(), brushModel)).commit()
        }

        // The starting icons match the chapter tab, which is the view that getBrushInfoFinish
        // shows first.
        iv_small_chapter.setImageResource(R.mipmap.icon_lianxi2)
        iv_small_tixing.setImageResource(R.mipmap.icon_tixing)
        iv_small_mistake.setImageResource(R.mipmap.icon_cuoti)
        iv_small_collect.setImageResource(R.mipmap.icon_shoucang)

    }


    override fun initData() {
        // Sends the course id as its decimal string; for example, 42 becomes "42".
        mPresenter?.getBrushInfo(myCourseId.toString())

    }

    fun setTimuCount(count: String) {
        // The count is shown as given; for example, "35" displays as "35题".
        tv_all_timu.text = "${count}题"
    }

    // Shows chapter practice like the chapter tab, but leaves the title and icons as they are.
    // Throws if the model is null.
    override fun getBrushInfoFinish(model: ChapterNewResp?) {
        this.model = model
        childFragmentManager.beginTransaction().replace(R.id.fl_show, ChapterFragment.getIntance(learnId!!, pfsnId!!, model!!, true, mData!!)).commit()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
