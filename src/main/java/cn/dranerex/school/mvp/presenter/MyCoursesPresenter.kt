/*
 * Holds the list adapter for the course page so the view can get or replace one shared instance.
 */
package cn.dranerex.school.mvp.presenter

import cn.dranerex.school.adapter.MyCoursesAdapter
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.MyCoursesContract

/**
 * 文件描述: 我的课程
 */
class MyCoursesPresenter : RxPresenter<MyCoursesContract.View>(), MyCoursesContract.Presenter {


    //recyclerView adapter
    private var myCoursesAdapter: MyCoursesAdapter? = null

    override fun setMyCoursesAdapter(myCoursesAdapter: MyCoursesAdapter) {
        this.myCoursesAdapter = myCoursesAdapter
    }

    /**
     * Creates an adapter with argument 0 on first use and caches it, so later calls return the
     * same instance until the setter replaces it.
     */
    override fun getMyCoursesAdapter(): MyCoursesAdapter {
        return myCoursesAdapter ?: MyCoursesAdapter(0).also { this.myCoursesAdapter = it }
    }
}
