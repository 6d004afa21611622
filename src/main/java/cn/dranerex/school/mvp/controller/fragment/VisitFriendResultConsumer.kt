/*
 * Receives an activity result aimed at a Fragment and reads its data, result code and target UI
 * into local values without acting on them.
 */
package cn.dranerex.school.mvp.controller.fragment

import androidx.fragment.app.Fragment
import com.galvebex.baselibrary.schedule.rxresult2.Result
import io.reactivex.functions.Consumer

class VisitFriendResultConsumer : Consumer<Result<Fragment>> {
    override fun accept(pair: Result<Fragment>) {
        val data = pair.data()
        val resultCode = pair.resultCode()
        val targetUI = pair.targetUI()
    }

}
