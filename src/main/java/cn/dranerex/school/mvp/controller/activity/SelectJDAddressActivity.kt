/*
 * Shows the user's saved delivery addresses, lets them pick one and hands it back to the caller as
 * JSON, or opens SelectAddressActivity to add or edit an entry. configView reads the launch mode
 * from the "key_type" extra, builds the adapter and wires the click handlers. initData then asks
 * the presenter for the list, and the presenter answers through getAddressListFinish, which fills
 * the adapter and preselects default entries. Each add or edit is started through RxActivityResult
 * and reloads the list only when the editor returns RESULT_OK.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.adapter.AddressInfoAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.AddressListResp
import cn.dranerex.school.mvp.contract.SelectAddressContract
import cn.dranerex.school.mvp.presenter.SelectAddressPresenter

import com.google.gson.Gson
import com.galvebex.baselibrary.adapter.BaseQuickAdapter
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.isDoubleClick
import com.galvebex.baselibrary.views.drawableRes

import kotlinx.android.synthetic.main.activity_select_jd_address.*

import org.jetbrains.anko.internals.AnkoInternals

class SelectJDAddressActivity : BaseActivity<SelectAddressContract.View, SelectAddressContract.Presenter>(), SelectAddressContract.View{
    /**
     * The view contract requires this callback, but nothing happens here when a save finishes.
     */
    override fun saveAddressFinish() {
    }
    companion object {
        /**
         * Compared with the "key_type" extra; in this mode the confirm button stays hidden, so the
         * screen only manages addresses.
         */
        const val KEY_FROM_MINE = 1     //我的
        const val KEY_FROM_SHOPPING = 2  //购物
    }
    override fun initPresenter(): SelectAddressPresenter {
         return SelectAddressPresenter()
    }


    override fun configView() {
        title_component.text = "选择收货地址"
        right_txt.text = "添加"

        // If the lookup throws, backView is null and the arrow drawable is skipped.
        val backView = (try { findViewById<View>(R.id.rl_addr_manage_back) } catch (e: Exception) { null }) as TextView?
        backView?.drawableRes(R.mipmap.icon_zuojiantou)

        // With no "key_type" extra, the screen falls back to shopping mode and shows the confirm
        // button.
        intType = intent.getIntExtra("key_type", KEY_FROM_SHOPPING)

        doOnBackPressedEvent(R.id.rl_addr_manage_back)
        right_txt?.setOnClickListener {
            val activity: Activity = this
            // Both branches build the same intent with no extras, so the editor opens empty for a
            // new address.
            val intent = try {
                AnkoInternals.createIntent(activity, SelectAddressActivity::class.java, arrayOf<Pair<String, Any?>>())
            } catch (e: Exception) {
                AnkoInternals.createIntent(activity, SelectAddressActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            RxActivityResult.on(activity).startIntent(intent)
                .subscribe { result ->
                    val resultCode = result.resultCode()
                    // The list is reloaded only on success, so a cancelled editor leaves the
                    // current rows and selection unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        mPresenter?.getAddressList()
                    }
                }
        }

        tv_select_address?.setOnClickListener {
            // setResult runs for each selected row, so if several are selected the caller gets the
            // last one under "selectAddress". If no row is selected, nothing is returned and the
            // screen stays open.
            if (addressInfoAdapter!!.data.size > 0){
                addressInfoAdapter!!.data.indices.forEach {
                    if (addressInfoAdapter!!.data[it].isSelect){
                        setResult(Activity.RESULT_OK,Intent().apply {
                            putExtra("selectAddress", Gson().toJson(addressInfoAdapter!!.data[it]))
                        })
                        finish()
                    }
                }
            }
        }


        // intType was just assigned from getIntExtra, which returns a non-null Int, so the !!
        // cannot fail here.
        addressInfoAdapter = AddressInfoAdapter(intType!!)
        rv_show?.adapter = addressInfoAdapter

        addressInfoAdapter?.setOnItemChildClickListener( object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // This removes the header offset: with one header, adapter position 3 maps to
                    // data index 2.
                    val posi: Int = if (adapter.headerLayoutCount > 0) {
                        position - 1
                    } else {
                        position
                    }
                    setItemClick(view,posi,position)
                }

                // While true, a tap that isDoubleClick reports as too quick after the previous one
                // is ignored.
                var doubleClickInterrupt = true //是否快速点击中断
                /**
                 * @param view  itemChildView的对象
                 * @param position 去掉头部后的position
                 * @param posi 原始的position
                 */
                private fun setItemClick(view: View, position: Int, posi: Int) {
                    if (doubleClickInterrupt && isDoubleClick()) {
                        return
                    }
                    Debuger.print("setItemClick$position  posi:$posi")
                    when (view.id) {
                        // The checkbox and the edit button both open the editor prefilled with
                        // this row serialized under "address". If building that intent throws, the
                        // editor opens without it.
                        R.id.cb_default_address, R.id.tv_edit -> {
                            val info: AddressListResp? = addressInfoAdapter?.data?.get(position)
                            val activity: Activity = this@SelectJDAddressActivity
                            val intent = try {
                                AnkoInternals.createIntent(activity, SelectAddressActivity::class.java, arrayOf<Pair<String, Any?>>("address" to Gson().toJson(info)))
                            } catch (e: Exception) {
                                AnkoInternals.createIntent(activity, SelectAddressActivity::class.java, arrayOf<Pair<String, Any?>>())
                            }
                            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            RxActivityResult.on(activity).startIntent(intent)
                                .subscribe { result ->
                                    val resultCode = result.resultCode()
                                    Debuger.print("===bb======$resultCode=============")
                                    if (resultCode == Activity.RESULT_OK) {
                                        mPresenter?.getAddressList()
                                    }
                                }
                        }

                        // This keeps a single selection: every row is cleared, the tapped row is
                        // marked, and the whole list is rebound so the checks redraw.
                        R.id.rl_check_img, R.id.ll_click_address -> {
                            val list = addressInfoAdapter?.data
                            list?.forEach{
                                it.isSelect = false
                            }
                            list?.get(position)?.isSelect = true
                            addressInfoAdapter?.setNewData(list)
                        }
                    }
                }
            })
        // This sets the first visibility; getAddressListFinish sets it again once the list
        // arrives.
        if (intType != null && intType == KEY_FROM_MINE) {
            tv_select_address.visibility = View.GONE
        }else{
            tv_select_address.visibility = View.VISIBLE
        }
        // The placeholder is attached inside rv_no_address and shows while the adapter has no
        // rows.
        addressInfoAdapter?.setEmptyView(R.layout.placeholder_empty_state,
            (try { findViewById<View>(R.id.rv_no_address) } catch (e: Exception) { null }) as ViewGroup?)

    }


    override fun initData() {
        // The result comes back asynchronously through getAddressListFinish.
        mPresenter?.getAddressList()
    }

    private var intType: Int? = KEY_FROM_SHOPPING
    public var addressInfoAdapter: AddressInfoAdapter? = null


    /**
     * 获取地址列表完成
     */
    override fun getAddressListFinish(model: AddressListResp?) {
        // Rows whose isDefault is the string "1" start out selected, so a default address can be
        // confirmed without a tap.
        model?.body?.forEach {
            if ("1" == it.isDefault) it.isSelect = true
        }
        addressInfoAdapter?.setNewData(model?.body)
        // The confirm button shows only when at least one address loaded and the screen was not
        // opened in KEY_FROM_MINE mode.
        if (addressInfoAdapter!!.data.size > 0 && intType != KEY_FROM_MINE) {
            tv_select_address?.visibility = View.VISIBLE
        } else {
            tv_select_address?.visibility = View.GONE
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_select_jd_address
    }


}
