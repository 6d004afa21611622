/*
 * RxJava consumer for activity results delivered to a Fragment. It reads the result data, result
 * code and target fragment into local values and does nothing further.
 */
package cn.dranerex.school.mvp.controller.fragment

import androidx.fragment.app.Fragment
import com.galvebex.baselibrary.schedule.rxresult2.Result
import io.reactivex.functions.Consumer

class StartActivitysResultConsumer : Consumer<Result<Fragment>> {

    override fun accept(fragment: Result<Fragment>) {
        val data = fragment.data()
        val resultCode = fragment.resultCode()
        val targetFragment = fragment.targetUI()
    }
}
