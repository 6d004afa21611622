/*
 * Binds each shipping address into a row with name, phone, a default tag, the joined address text
 * and a selection checkbox, and registers three clickable areas for the host. The constructor's
 * type decides whether the checkbox column shows, and an empty list gets its own placeholder image
 * and text.
 */
package cn.dranerex.school.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.AddressListResp

import com.galvebex.baselibrary.adapter.BaseViewHolder

/**
 * @function 收货地址适配
 */

@SuppressLint("SetTextI18n")
class AddressInfoAdapter(var type: Int) : BaseAdapter<AddressListResp>(R.layout.item_address) {

    override fun convert(helper: BaseViewHolder, item: AddressListResp) {
        helper.setText(R.id.tv_address_name, item.saName)
        helper.setText(R.id.tv_address_phone, item.mobile)
        // The tag shows only when isDefault is exactly the string "1".
        if (item.isDefault == "1") { //默认地址
            helper.setGone(R.id.tv_default,true)
        } else {
            helper.setGone(R.id.tv_default,false)
        }
        // Street is optional, so it joins the address text only when it is non-empty.
        if (item.streetName.isNullOrEmpty()){
            helper.setText(R.id.tv_detail, item.provinceName+ item.cityName + item.districtName + item.address)
        }else{
            helper.setText(R.id.tv_detail, item.provinceName+ item.cityName + item.districtName + item.streetName + item.address)
        }
        //是否选择
        helper.getView<ImageView?>(R.id.iv_check)?.isSelected = item.isSelect
        // Clicks on these three views are reported through the base adapter for the host to
        // handle.
        helper.addOnClickListener(R.id.rl_check_img)
        helper.addOnClickListener(R.id.ll_click_address)
        helper.addOnClickListener(R.id.tv_edit)

        if (type == 1) { //type 为 1 时不显示多选
            helper.setGone(R.id.rl_check_img, false)
        } else {
            helper.setGone(R.id.rl_check_img, true)
        }
    }

    override fun emptyConvert(helper: BaseViewHolder, emptyView: View) {
        helper.setImageResource(R.id.iv_img, R.mipmap.img_dingdan)
        helper.setText(R.id.tv_content, "暂无收货地址~")

    }
}
