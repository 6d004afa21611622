package cn.dranerex.school.mvp.controller.activity

import android.content.Context
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.adapter.PhoneContractAdapter
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.PhoneLinkMan
import cn.dranerex.school.communication.response.PhoneMatchResp
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.PhoneContractContract
import cn.dranerex.school.mvp.presenter.PhoneContractPresenter
import com.google.gson.Gson
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class PhoneContractActivity:BaseActivity<PhoneContractContract.View,PhoneContractContract.Presenter>(),PhoneContractContract.View {


    private var phoneContractAdapter: PhoneContractAdapter? = null

    override fun initPresenter(): PhoneContractPresenter = PhoneContractPresenter()


    override fun getLayoutId(): Int = R.layout.activity_phone_contract


    var mPhoneLinkMans:MutableList<PhoneLinkMan> = mutableListOf()

    override fun configView() {
        // A missing left_txt becomes null here, so the arrow icon is only set when the view
        // exists.
        val leftTxt = (try {
            findViewById<View>(R.id.left_txt)
        } catch (e: Exception) {
            null
        }) as TextView?
        leftTxt?.drawableRes(R.mipmap.icon_zuojiantou)
        this.doOnBackPressedEvent(R.id.left_txt)
        findViewById<TextView>(R.id.title_component)?.let {
            it.text = "手机通讯录"
        }
        phoneContractAdapter = PhoneContractAdapter()
        findViewById<RecyclerView>(R.id.rv_show)?.let {
            it.adapter = phoneContractAdapter?.apply {
                setEmptyView(R.layout.placeholder_empty_state, it)
            }
        }

    }

    override fun initData() {
        // Contacts are read, cleaned and sent only inside the permission callback.
        PermissionManager.contactPermission(this){
            getContaract(this)
            // Each mobile is cut down to digits, e.g. "+86 138-0000-0000" becomes "8613800000000";
            // "0" is used only if the filter yields null.
            mPhoneLinkMans!!.forEach {
                it!!.mobile = StringFilter(it!!.mobile)?:"0"
            }
            Debuger.print("========${mPhoneLinkMans}===========")
            // The whole list goes out as one JSON array; the matched result comes back through
            // getMatchMobileFinish.
            mPresenter?.matchingMobile(Gson().toJson(mPhoneLinkMans))
        }
    }
    private fun getContaract(ctx: Context) {
        try {
            //手机号码数据的Uri
            val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            // Rows come back sorted by sort_key; "data1" is the phone number column for phone
            // rows. A null cursor fails the !! and lands in the catch.
            val cursor = ctx.contentResolver
                    .query(uri,
                            arrayOf("display_name", "sort_key", "contact_id", "data1"),
                            null, null, "sort_key")!!
            cursor.columnNames
            while (cursor.moveToNext()) {
                val contact = cursor.getString(
                        cursor.getColumnIndex("display_name")
                )
                //获取联系人的电话号码
                val phone: String? = cursor.getString(
                        cursor.getColumnIndex("data1")
                )
                // Rows without a display name are dropped. Only spaces are removed here; other
                // separators go later in StringFilter.
                if (contact != null && phone != null) {
                    this.mPhoneLinkMans!!.add(
                            PhoneLinkMan(contact, phone.trim { it <= ' ' }.replace(" ".toRegex(), ""))
                    )
                }
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getMatchMobileFinish(model: PhoneMatchResp) {
        phoneContractAdapter?.setNewData(model.body)
    }

    /**
     * 去除非数字字符后再去除前后空格
     * @param str
     * @return
     */
    @Throws(PatternSyntaxException::class)
    fun StringFilter(str:String?):String? {
        // Only ASCII digits survive, so "(010) 1234" becomes "0101234". A null str makes matcher
        // throw.
        val p = Pattern.compile("[^0-9]")
        val m = p.matcher(str)
        return m.replaceAll("").trim { it <= ' ' }
    }
}
