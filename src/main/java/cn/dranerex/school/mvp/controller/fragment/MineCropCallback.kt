/*
 * Passes the crop path of the first picked item, with true, to the presenter's modify, so that
 * MineAvatarCallback shows the result.
 */
package cn.dranerex.school.mvp.controller.fragment

import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia

class MineCropCallback(val item: MineItem,val view: ImageView)  :Function1<ArrayList<LocalMedia>,Unit>{

    override fun invoke(data: ArrayList<LocalMedia>) {
        // An empty list throws here.
        val photo = data[0]
        item.mPresenter?.modify(photo!!.cutPath, true, MineAvatarCallback(view,item))
    }

}
