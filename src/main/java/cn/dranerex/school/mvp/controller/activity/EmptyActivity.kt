/*
 * Puts one of three fragments into fl_content, chosen by the "key_type" string extra, and sets a
 * matching title. Two of the types also read a "key_data" extra holding a LearnInfo as JSON. That
 * JSON is parsed with Gson and passed to the fragment's getIntance. If the extra is missing or
 * empty, no fragment is added. configView registers the activity with ActivityUtil and onDestroy
 * removes it, so the two calls stay paired for the activity's lifetime.
 */
package cn.dranerex.school.mvp.controller.activity

import android.view.View
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.LearnInfo
import cn.dranerex.school.mvp.contract.EmptyContract
import cn.dranerex.school.mvp.controller.fragment.HomeStudyItem
import cn.dranerex.school.mvp.controller.fragment.ReportCardFragment
import cn.dranerex.school.mvp.controller.fragment.ShoppingMallItem
import cn.dranerex.school.mvp.presenter.EmptyPresenter
import cn.dranerex.school.utils.ActivityUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.views.drawableRes

class EmptyActivity: BaseActivity<EmptyContract.View,EmptyContract.Presenter>(), EmptyContract.View {
    override fun initPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun getLayoutId() = R.layout.activity_empty

    override fun configView() {

        // Lookups that throw are treated as a missing view
        val leftIcon = (try { findViewById<View>(R.id.left_icon) } catch (e: Exception) { null }) as TextView?
        leftIcon?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.left_icon)
        ActivityUtil.getInstance().addActivity(this)

        //数据传递
        val fragmentType = intent.getStringExtra("key_type")
        // A missing or unknown type matches no branch, so only the toolbar is shown and the
        // content area stays empty.
        when(fragmentType){
            "HomeStudyItem" -> {
                findViewById<TextView>(R.id.title_component).text = "学堂"
                val data = intent.getStringExtra("key_data")
                if(!data.isNullOrEmpty()) {
                    Debuger.print("=======${data}===============")
                    // TypeToken captures LearnInfo as a Type for Gson. Malformed JSON makes
                    // fromJson throw here, inside configView.
                    val type = object : TypeToken<LearnInfo>() {}.type
                    val userInfo = Gson().fromJson<LearnInfo>(data, type)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, HomeStudyItem.getIntance(userInfo)).commit()
                }
            }
            "ShoppingMallItem" -> {
                findViewById<TextView>(R.id.title_component).text = "爱华商城"
                // This branch needs no data extra and always passes the fixed argument "1".
                supportFragmentManager.beginTransaction().replace(R.id.fl_content, ShoppingMallItem("1")).commit()
            }
            "ReportCardFragment" -> {
                findViewById<TextView>(R.id.title_component).text = "我的成绩"
                val data = intent.getStringExtra("key_data")
                if(!data.isNullOrEmpty()){
                    Debuger.print("=======${data}===============")
                    val type = object : TypeToken<LearnInfo>() {}.type
                    val userInfo = Gson().fromJson<LearnInfo>(data, type)
                    // The instance is kept in a local so that the toolbar button, the visibility
                    // callback and the committed transaction all work on the same fragment.
                    val fragment = ReportCardFragment.getIntance(userInfo)
                    findViewById<TextView>(R.id.right_txt).text ="同步成绩"
                    findViewById<TextView>(R.id.right_txt).visibility = View.VISIBLE
                    // Only this branch sets up the right text, turning it into a sync button that
                    // calls refreshScore on the fragment.
                    findViewById<TextView>(R.id.right_txt).setOnClickListener {
                        fragment.refreshScore()
                    }
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, fragment).commit()
                    // The callback is attached to the instance directly, so it does not rely on
                    // the asynchronous commit having run yet. A true flag hides the sync button
                    // and a false flag shows it again.
                    fragment.showListenRefreshItem {
                        findViewById<TextView>(R.id.right_txt).visibility = if(it) View.GONE else View.VISIBLE
                    }
                }

            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().removeActivity(this)
    }

    override fun initData() {
    }



}
