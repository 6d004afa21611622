/*
 * Acts as an RxJava consumer of a Result<Fragment?>, reading its data, result code and target UI
 * without keeping any of them.
 */
package cn.dranerex.school.mvp.controller.fragment

import androidx.fragment.app.Fragment

import com.galvebex.baselibrary.schedule.rxresult2.Result

import io.reactivex.functions.Consumer

class HomeStudyItemConfigView1Consumer3<T> : Consumer<Result<Fragment?>> {
    override fun accept(result: Result<Fragment?>) {
        result.data()
        result.resultCode()
        result.targetUI()
    }
}
