/*
 * Creates or edits a shipping address on a single form screen. configView reads an optional JSON
 * "address" extra into an AddressListResp. When the extra is non-empty, it rebuilds the province,
 * city, county and street fields and fills the form from it; otherwise the form starts blank.
 * Tapping the region row opens a BottomAddressDialog, whose onAddressSelected callback overwrites
 * those four fields and the region label. Save validates the inputs, then calls the presenter's
 * saveAddress; saveAddressFinish ends the screen with RESULT_OK.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import chihane.jdaddressselector.OnAddressSelectedListener
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.mvp.contract.SelectAddressContract
import cn.dranerex.school.mvp.presenter.SelectAddressPresenter
import cn.dranerex.school.widget.dialog.BottomAddressDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

class SelectAddressActivity : BaseActivity<SelectAddressContract.View, SelectAddressContract.Presenter>(), SelectAddressContract.View, OnAddressSelectedListener {
    /**
     * A new dialog is built on each tap of the region row, and onAddressSelected dismisses
     * whichever one is current.
     */
    private var dialog: BottomAddressDialog? = null
    /**
     * Province, city, county and street are set either from the loaded address or from the picker,
     * and are read only when saving.
     */
    private var province: Province? = null
    private var city: City? = null
    private var county: County? = null
    private var street: Street? = null
    private var addressListResp: AddressListResp? = null
    /**
     * The default flag sent on save is "1" or "0". It takes the loaded isDefault value and is
     * rewritten whenever the default row is tapped.
     */
    private var isDefalut: String? = "0"//是否设为默认
    /**
     * Mirrors the checkmark's selected state. It is negated with !!, so it must never become null.
     */
    private var isSelect:Boolean? = false

    override fun initPresenter(): SelectAddressPresenter {
        return SelectAddressPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_address
    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).text = "选择收货地址"
        // A failed lookup yields null, and drawableRes is then skipped through the safe call.
        val back = try {
            findViewById<View>(R.id.tv_back)
        } catch (e: Exception) {
            null
        } as TextView?
        back?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.tv_back)
        // JSON of the address being edited. A null or empty value means a new address is being
        // created.
        val address = intent?.extras?.getString("address")
        val type = object : TypeToken<AddressListResp>() {}.type
        // Gson returns null for a null or empty string, so addressListResp stays null when adding.
        addressListResp = Gson().fromJson(address, type)

        findViewById<LinearLayout>(R.id.ll_select_city)?.setOnClickListener {
            dialog = BottomAddressDialog(this)
            this.dialog?.setOnAddressSelectedListener(this)
            dialog?.show()
        }

        findViewById<TextView>(R.id.tv_address_save)?.setOnClickListener {
            // The fields are checked in order: name, phone, mail, then detail with region. The
            // first empty one shows its toast and stops the save.
            val name = findViewById<EditText>(R.id.et_address_name)?.text.toString()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入姓名")
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.et_address_phone)?.text.toString()
            if (phone.isEmpty()) {
                ToastUtils.showShort("请输入联系电话")
                return@setOnClickListener
            }
            val mail = findViewById<EditText>(R.id.et_address_mail)?.text.toString()
            if (mail.isEmpty()) {
                ToastUtils.showShort("请输入邮箱地址")
                return@setOnClickListener
            }
            val detail = findViewById<EditText>(R.id.et_address_detail)?.text.toString()
            // An empty region label means no region was ever set, because the region fields and
            // this label are only assigned together.
            if (detail.isEmpty() || findViewById<TextView>(R.id.tv_address_city)?.text.toString().isEmpty()) {
                ToastUtils.showShort("信息未完善")
                return@setOnClickListener
            }
            try {
                // "1" with id 0 creates a new address. "2" with the parsed saId updates the
                // existing one. A null saId throws, the catch below reports 保存失败, and nothing is
                // sent.
                if (address.isNullOrEmpty()) {
                    // With no street picked, both the street name and the street id are sent as
                    // "".
                    mPresenter?.saveAddress(this.province?.areaName, this.province?.id.toString(),
                            this.city?.areaName, this.city?.id.toString(), this.county?.areaName,
                            this.county?.id.toString(), this.street?.areaName ?: "", this.street?.id?.toString() ?: "",
                            detail, name, phone, mail, "1", 0,this.isDefalut!!)
                } else {
                    mPresenter?.saveAddress(this.province?.areaName, this.province?.id.toString(),
                            this.city?.areaName, this.city?.id.toString(), this.county?.areaName,
                            this.county?.id.toString(), this.street?.areaName ?: "", this.street?.id?.toString() ?: "",
                            detail, name, phone, mail, "2", addressListResp?.saId!!,this.isDefalut!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("保存失败")
            }
        }
        // Rebuilds province, city, county and street from the loaded address, so saving without
        // reopening the picker still sends their codes.
        if (!address.isNullOrEmpty()) {
            this.province = Province()
            this.province?.id = addressListResp?.provinceCode
            this.province?.areaName = addressListResp?.provinceName
            this.city = City()
            city?.id = addressListResp?.cityCode
            city?.areaName = addressListResp?.cityName
            this.county = County()
            county?.id = addressListResp?.districtCode
            county?.areaName = addressListResp?.districtName
            this.street = Street()
            street?.id = addressListResp?.streetCode
            street?.areaName = addressListResp?.streetName
            this.isDefalut = addressListResp?.isDefault//是否是默认地址
            findViewById<EditText>(R.id.et_address_name)?.setText(addressListResp?.saName)
            findViewById<EditText>(R.id.et_address_phone)?.setText(addressListResp?.mobile)
            findViewById<EditText>(R.id.et_address_mail)?.setText(addressListResp?.email)
            // Without a street name, the label is the three names separated by spaces. With one,
            // the street name is appended directly after the district name.
            if(addressListResp?.streetName.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_address_city)?.text =
                        "${addressListResp?.provinceName} ${addressListResp?.cityName} ${addressListResp?.districtName}"
            }else{
                findViewById<TextView>(R.id.tv_address_city)?.text =
                        "${addressListResp?.provinceName} ${addressListResp?.cityName} ${addressListResp?.districtName}${addressListResp?.streetName}"
            }
            // Only "1" checks the mark. Any other value, including null, leaves it unchecked and
            // sets isSelect to false.
            if (addressListResp?.isDefault == "1") {
                findViewById<ImageView>(R.id.iv_select_address).isSelected = true
                isSelect = true
            } else {
                findViewById<ImageView>(R.id.iv_select_address).isSelected = false
                isSelect = false
            }
            findViewById<EditText>(R.id.et_address_detail)?.setText(addressListResp?.address)
        }
        //点击选择默认收货地址
        findViewById<LinearLayout>(R.id.ll_address_defalut).setOnClickListener {
            // The flag is flipped first and the image is updated to match. isDefalut is then read
            // back from the image: checked gives "1", unchecked gives "0".
            isSelect = !isSelect!!
            findViewById<ImageView>(R.id.iv_select_address).isSelected = isSelect!!
            // Logs the negated flag next to the image's actual selected state.
            Debuger.print("=====${!isSelect!!}==============${findViewById<ImageView>(R.id.iv_select_address).isSelected}===")
            //收货地址默认状态
            if (findViewById<ImageView>(R.id.iv_select_address).isSelected) {
                isDefalut = "1"
            } else {
                isDefalut = "0"
            }
        }
    }

    override fun saveAddressFinish() {
        // The caller receives a success result but an empty Intent carrying no address data.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Does nothing here, since this screen takes its address from the intent extra.
     */
    override fun getAddressListFinish(model: AddressListResp?) {

    }

    /**
     * All four fields are replaced by the picker's values, so a null street clears one loaded from
     * the intent.
     */
    override fun onAddressSelected(province: Province?, city: City?, county: County?, street: Street?) {
        this.province = province
        this.city = city
        this.county = county
        this.street = street
        dialog?.dismiss()
        // A null or empty street name gives "P C D"; otherwise the label is "P C D S", with every
        // name separated by spaces.
        if(street?.areaName.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_address_city)?.text =
                    "${province?.areaName} ${city?.areaName} ${county?.areaName}"
        }else{
            findViewById<TextView>(R.id.tv_address_city)?.text =
                    "${province?.areaName} ${city?.areaName} ${county?.areaName} ${street?.areaName}"
        }
    }

    /**
     * Nothing is loaded here; all setup happens in configView.
     */
    override fun initData() {
    }

}
