/*
 * Shows a two-button tips dialog through CustomDialog. The text goes into the content view, the
 * left action does nothing, and the right action runs fun0.
 */
package cn.dranerex.school.mvp.controller.dialog

import android.content.Context
import cn.dranerex.school.R

object CommDialog {


    fun showTips(context: Context,tips:String,fun0:()->Unit){
        CustomDialog.Builder(context)
            .setContentView(R.layout.dialog_training_tips_layout)
            .setText(R.id.tv_content,tips)
            .addAction(R.id.tv_left,"取消"){}
            .addAction(R.id.tv_right,"确认") { fun0() }
            .show()
    }

}
