/*
 * Lists service contacts as a title-and-name line plus a hotline label, with call and feedback
 * taps passed to the child-click listener and a no-data message in the empty view.
 */
package cn.dranerex.school.adapter

import android.text.SpannableString
import android.view.View
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.ServicePersonResp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class ServicePersonAdapter : BaseAdapter<ServicePersonResp>(R.layout.item_service_person) {

    override fun convert(helper: BaseViewHolder, item: ServicePersonResp) {
        // Any exception is printed, and the rest of that row's binding is skipped.
        try {
            helper.setText(R.id.tv_service_teacher,item.teachTitle+":"+item.userName)
            helper.addOnClickListener(R.id.tv_call)
            helper.addOnClickListener(R.id.tv_idea)
            helper.setText(R.id.tv_call,SpannableString("服务热线："+item.phonenumber))

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setText(R.id.text,"暂无数据")
    }
}
