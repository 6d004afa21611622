/*
 * Shows up to two student-data templates as buttons and opens StudentDataActivity for the one
 * tapped. configView reads the preselected template name from the launching intent and wires the
 * two buttons. initData asks the presenter for the basic information, and setData receives the
 * response. setData stores the results in list, sets haveZhuanKe, then labels or hides the buttons
 * and highlights one through setBtnBg. When StudentDataActivity returns, the data is requested
 * again and the template named in its result is highlighted.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.BasicInformationResp
import cn.dranerex.school.communication.response.Result
import cn.dranerex.school.extend.lastClickTime
import cn.dranerex.school.mvp.contract.InfomationSelectContract
import cn.dranerex.school.mvp.presenter.InfomationSelectPresenter

import com.githang.statusbar.StatusBarCompat
import com.galvebex.baselibrary.views.drawableRes

class InfomationSelectActivity : BaseActivity<InfomationSelectContract.View, InfomationSelectContract.Presenter>(), InfomationSelectContract.View {

    /**
     * Template name from the launching intent. setData passes it to setBtnBg to choose the button
     * that is highlighted first.
     */
    private var templateName1: String =""
    /**
     * Holds the results of the latest non-empty response, and only the first two entries are ever
     * shown. The click handlers check isInitialized, so taps before the first response do nothing.
     */
    private lateinit var list: List<Result>
    /**
     * Request code used by both button launches and checked in onActivityResult.
     */
    val requestCode = 10086
    override fun initPresenter() = InfomationSelectPresenter()
    override fun configView() {
        val bundle = intent.extras
        // If the extras or the key are missing, toString on null gives the text "null". setBtnBg
        // then highlights nothing unless a template carries that name.
        templateName1 = bundle?.getString("templateName").toString()
        val backView = try {
            findViewById<View>(R.id.tv_name)
        } catch (e: Exception) {
            null
        } as TextView?
        backView?.drawableRes(R.mipmap.icon_back_white)
        doOnBackPressedEvent(R.id.tv_name)

        findViewById<TextView>(R.id.tv_hint).text = "您的学籍资料还未完善\n" +
                "为了成功办理入学手续\n" +
                "请尽快完善您的学籍资料哦！"



        // Both buttons ignore repeated clicks within 1500 ms
        val btn1 = findViewById<TextView>(R.id.btn1)
        btn1.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the 1500 ms gap. The click is dropped entirely while list has
            // not been loaded.
            if (::list.isInitialized && (currentTimeMillis - btn1.lastClickTime > 1500L || btn1 is Checkable)) {
                btn1.lastClickTime = currentTimeMillis
                val intent = Intent(this@InfomationSelectActivity, StudentDataActivity::class.java)
                intent.putExtra("isPop",false)
                intent.putExtra("haveZhuanKe",haveZhuanKe)
                // Button one always maps to the first result. Its template fields and the two
                // flags are passed to StudentDataActivity.
                intent.putExtra("templateType",list[0].templateType)
                intent.putExtra("templateName",list[0].templateName)
                intent.putExtra("schoolName",list[0].schoolName)
                intent.putExtra("status",list[0].status)
                startActivityForResult(intent,requestCode)
            }
        }

        val btn2 = findViewById<TextView>(R.id.btn2)
        btn2.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (::list.isInitialized && (currentTimeMillis - btn2.lastClickTime > 1500L || btn2 is Checkable)) {
                btn2.lastClickTime = currentTimeMillis
                val intent = Intent(this@InfomationSelectActivity, StudentDataActivity::class.java)
                intent.putExtra("isPop",false)
                intent.putExtra("haveZhuanKe",haveZhuanKe)
                // btn2 reads the second result. setData hides it when only one result arrives, so
                // it is visible with a loaded list only when there are at least two.
                intent.putExtra("templateType",list[1].templateType)
                intent.putExtra("templateName",list[1].templateName)
                intent.putExtra("schoolName",list[1].schoolName)
                intent.putExtra("status",list[1].status)
                startActivityForResult(intent,requestCode)
            }
        }
    }

    override fun initData() {
        // Starts the fetch, and the response is handled in setData.
        mPresenter?.selectBasicInformation()

    }
    /**
     * Set to true when any result has productTypeId 10001. Later responses never reset it, so once
     * true it stays true for this activity.
     */
    var haveZhuanKe:Boolean=false
    override fun setData(model: BasicInformationResp) {
        // An empty or null result hides both buttons and their circle markers. It leaves list
        // unchanged and skips setBtnBg.
        if (model.result.isNullOrEmpty()) {
            findViewById<TextView>(R.id.btn1).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.btn1Cricle).visibility = View.GONE
            findViewById<TextView>(R.id.btn2).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.btn2Cricle).visibility = View.GONE
            return
        } else {
            list = model.result
            for (item in list){
                 if(item.productTypeId==10001){
                     haveZhuanKe=true
                 }
            }
            // With one result, btn2 and its marker are hidden and only btn1 is labelled. With more
            // than two results, the extra entries are ignored.
            if (list.size == 1) {
                findViewById<TextView>(R.id.btn2).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.btn2Cricle).visibility = View.GONE
                findViewById<TextView>(R.id.btn1).text = "${list[0].templateName}资料"
                // A status of 1 hides that button's circle marker. Nothing here shows a marker
                // again, so a later response cannot bring it back.
                if (list[0].status == 1) {
                    findViewById<AppCompatImageView>(R.id.btn1Cricle).visibility = View.GONE
                }
            } else if (list.size > 1) {
                findViewById<TextView>(R.id.btn1).text = "${list[0].templateName}资料"
                if (list[0].status == 1) {
                    findViewById<AppCompatImageView>(R.id.btn1Cricle).visibility = View.GONE
                }
                findViewById<TextView>(R.id.btn2).text = "${list[1].templateName}资料"
                if (list[1].status == 1) {
                    findViewById<AppCompatImageView>(R.id.btn2Cricle).visibility = View.GONE
                }
            }
            setBtnBg(templateName1)

        }


    }

    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        super.onActivityResult(data, this.requestCode, resultCode)
        // The highlight uses the template name handed back, or an empty string when there is no
        // data. It runs against the current list, before the refetched response arrives.
        if(requestCode==this.requestCode){
            mPresenter?.selectBasicInformation()

            setBtnBg(data?.getStringExtra("templateName")?:"")

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_infomation

    override fun setStatusBar(activity: Activity) {
        StatusBarCompat.setTranslucent(window, true)
    }

    /**
     * The matching button gets the light-red shape, and with two results the other button gets the
     * red one. If no name matches, the backgrounds stay unchanged. Example: list names A and B
     * with text "B" gives btn2 light red and btn1 red.
     */
    fun setBtnBg(text: String){
        if (list.size == 1) {
            if(list[0].templateName==text){
                findViewById<TextView>(R.id.btn1).setBackgroundResource(R.drawable.shape_lignt_red_infomation_select)
            }

        } else if (list.size > 1) {
            if(list[0].templateName==text){
                findViewById<TextView>(R.id.btn1).setBackgroundResource(R.drawable.shape_lignt_red_infomation_select)
                findViewById<TextView>(R.id.btn2).setBackgroundResource(R.drawable.shape_red_infomation_select)
            }else if(list[1].templateName==text){
                findViewById<TextView>(R.id.btn2).setBackgroundResource(R.drawable.shape_lignt_red_infomation_select)
                findViewById<TextView>(R.id.btn1).setBackgroundResource(R.drawable.shape_red_infomation_select)
            }
        }
    }

}
