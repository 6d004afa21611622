/*
 * Binds navigation entries with a label and icon each, and shows a red-dot marker only on the
 * student-records entry when its flag is set.
 */
package cn.dranerex.school.adapter

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.entity.NavigationItemBean
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.utils.Debuger

class NavigationAdapter: BaseAdapter<NavigationItemBean>(R.layout.item_navigation) {
    override fun convert(helper: BaseViewHolder, item: NavigationItemBean) {
        // Turning off recycling stops a holder that shows a dot from being reused for another
        // entry.
        helper.setIsRecyclable(false)
        helper.setText(R.id.tv_navigation,item.text).setImageResource(R.id.iv_icon,item.icon)
        if (item.text.equals("学籍资料") && item.isShowDot ){
            Debuger.print("====="+item.text+"=================")
            // true is passed only when the label matches exactly and isShowDot is set; every other
            // entry gets false.
            helper.setGone(R.id.tv_dot,true)
        }else{
            helper.setGone(R.id.tv_dot,false)
        }
    }
}
