/*
 * Links a material detail view to a presenter that loads materials and keeps the list adapter. The
 * view gets two counts and a title when loading ends.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.MaterialListAdapter
import cn.dranerex.school.base.BaseContract

/**
 * Des :  学习资料详情
 **/
interface MaterialDetailContract {
    interface View : BaseContract.BaseView{
        /**
         * The two counts are passed in this order: filter first, then all.
         */
        fun getDataFinish(filter:Int,all:Int)

        fun setTitleText(title:String)
    }

    interface Presenter : BaseContract.BasePresenter<View>{
        fun loadMaterail()

        /**
         * The adapter is nullable, so getAdapter may return null before setAdapter has been
         * called.
         */
        fun getAdapter(): MaterialListAdapter?
        fun setAdapter(adapter: MaterialListAdapter?)
    }
}
