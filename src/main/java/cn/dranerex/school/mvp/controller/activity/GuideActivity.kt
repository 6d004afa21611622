/*
 * Runs the guide screen as a ViewPager whose adapter comes from the presenter, then hands off to
 * HomeActivity. configView saves isFirstBoot, gets the adapter, reports page 0 and every later
 * selected page to the presenter, and forwards indicator movement to it. On page index 2, a button
 * appears, and a leftward swipe tracked through xx also calls complete(). Both routes start
 * HomeActivity and finish this activity, while the back key is consumed.
 */
package cn.dranerex.school.mvp.controller.activity

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.mvp.contract.GuideContract
import cn.dranerex.school.mvp.presenter.GuidePresenter

import com.galvebex.baselibrary.utils.ScreenUtils
import com.galvebex.baselibrary.utils.SharedPreferencesUtil

import kotlinx.android.synthetic.main.activity_guide.*

import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity<GuideContract.View, GuideContract.Presenter>(), GuideContract.View {
    private var anim: ValueAnimator? = null
    //屏幕高度的5%
    private val bottomTransf = ScreenUtils.getScreenHeight() * 0.05f
    //当前pager的页码
    var currentItems = 0
    /**
     * X of the first ACTION_MOVE on page index 2; 0 means no swipe start is recorded yet.
     */
    var xx = 0

    override fun transformText(it: Float) {

    }

    override fun changeTextIndex(index: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initPresenter(): GuidePresenter {
        return GuidePresenter()
    }

    override fun initData() {

    }

    override fun configView() {
        SharedPreferencesUtil.getInstance()
                ?.putBoolean("isFirstBoot", true)  //记录是否第一次启动app

        //初始化viewpager适配器
        val adapter = mPresenter?.initAdapter(supportFragmentManager)

        //初始化viewpager
        val mViewpager = viewpager as ViewPager
        mViewpager.setAdapter(adapter)
        mViewpager.setCurrentItem(0)
        //初始页不会触发onPageSelected，所以在这里手动选中第一页
        mPresenter?.selectGuide(0)

        //viewpager切换页面时调用
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {//切换选项后，记录当前位置
                currentItems = position
                mPresenter?.selectGuide(position)
                // The go-to-study button shows only on page index 2 and is hidden on every other
                // page.
                if (position == 2) {
                    tv_goto_study.visibility = View.VISIBLE
                } else {
                    tv_goto_study.visibility = View.GONE
                }
            }
        })
        mViewpager.setOnTouchListener { _, event ->
            if (viewpager.getCurrentItem() == 2) {// 在第三页里面监听滑动
                when (event?.getAction()) {
                    // Only the first move after a reset stores the start, so later moves keep the
                    // original X.
                    MotionEvent.ACTION_MOVE -> if (xx == 0) {
                        xx = event!!.x.toInt()// 记录滑动开始时的X坐标
                    }
                    MotionEvent.ACTION_UP ->
                        if (xx - event!!.x > 25) {// 当手指离开的时候
                            complete()
                        } else {
                            xx = 0
                        }
                }
            }
            // Returning false leaves the event to ViewPager, so normal paging still works.
            false
        }

        //初始化底部指示器
        indicator_line.setViewPager(mViewpager, adapter?.count ?: 0, false)
        indicator_line.setMoveListener { first, second, position ->
            mPresenter?.notifyMoveAnimation(first, second, position)
        }

        tv_goto_study.setOnClickListener {
            startActivity<HomeActivity>()
            finish()
        }

    }

    override fun complete() {
        startActivity<HomeActivity>()
        finish()
    }

    override fun showError(e: Throwable) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so it does not close the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
