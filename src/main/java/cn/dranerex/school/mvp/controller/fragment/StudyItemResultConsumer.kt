/*
 * Receives the activity result emitted by RxActivityResult, casting it unchecked to Result of
 * Fragment and reading its data, result code and originating fragment into locals.
 */
package cn.dranerex.school.mvp.controller.fragment

import androidx.fragment.app.Fragment

import com.galvebex.baselibrary.schedule.rxresult2.Result

import io.reactivex.functions.Consumer

class StudyItemResultConsumer<T> : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {

        val result = t as Result<Fragment>
        val data = result.data()
        //获得返回码,类似于在onActivityResult中获得RESULT_OK的效果
        val resultCode = result.resultCode()
        //获得发起跳转的页面
        val layoutFragment = result.targetUI()

    }


}
