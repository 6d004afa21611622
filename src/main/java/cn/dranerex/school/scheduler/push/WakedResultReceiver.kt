/*
 * Subclasses JPush's wake receiver and passes each wake callback straight to the parent.
 */
package cn.dranerex.school.scheduler.push

import cn.jpush.android.service.WakedResultReceiver as BiWakedResultReceiver

class WakedResultReceiver: BiWakedResultReceiver() {
    override fun onWake(wakeType: Int) {
        super.onWake(wakeType)
    }
}
