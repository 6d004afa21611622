/*
 * Pairs a View that receives a java.util.ArrayList of Majors with a Presenter, typed to that View,
 * which loads data and keeps a non-null LearningAndDoExerciseAdapter.
 */
package cn.dranerex.school.mvp.contract

import cn.dranerex.school.adapter.LearningAndDoExerciseAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.communication.response.Majors
import java.util.ArrayList

interface LeanringAndDoExerciseContract {
    interface View: BaseContract.BaseView{
        fun setData(list: ArrayList<Majors>)
    }
    interface Presenter: BaseContract.BasePresenter<View>{
        fun getAdapter(): LearningAndDoExerciseAdapter
        fun setAdapter(adapter: LearningAndDoExerciseAdapter)
        fun loadData()
    }
}
