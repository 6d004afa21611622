/*
 * Shows a ranking screen: configView wires a collapsing app bar that fades the toolbar from
 * transparent to white and the title from white to black, a refresh layout whose footer drag
 * resizes a sticky view, and sort and board-type toggles that forward to the presenter and relabel
 * the screen from the index it returns. The presenter owns the list adapter and the sort and board
 * state, and the activity only mirrors the indices it gets back. initData asks the presenter to
 * load the board. showDetail and needScroll are the View callbacks that fill in the user's own
 * statistics and bring the list back to its first row.
 */
package cn.dranerex.school.mvp.controller.activity

import android.annotation.SuppressLint
import android.animation.ArgbEvaluator
import android.graphics.Color
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.communication.response.MyQuestionStatistical
import cn.dranerex.school.mvp.contract.LeaderboardContract
import cn.dranerex.school.mvp.presenter.LeaderboardPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.widget.GlideUtil
import cn.dranerex.school.widget.ImagePathCutter

import com.google.android.material.appbar.AppBarLayout
import com.galvebex.baselibrary.utils.setFullScreen
import com.galvebex.baselibrary.views.drawableRes
import com.galvebex.baselibrary.views.keyboard.util.StatusBarHeightUtil
import com.galvebex.baselibrary.views.refresh.SmartStateRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter

import de.hdodenhof.circleimageview.CircleImageView

class LeaderboardActivity : BaseActivity<LeaderboardContract.View, LeaderboardContract.Presenter>(), LeaderboardContract.View {
    override fun initPresenter(): LeaderboardPresenter? {
        return LeaderboardPresenter()
    }

    @SuppressLint("SetTextI18n")
    override fun configView() {

        findViewById<TextView>(R.id.title_component)?.text = "刷题榜"
        findViewById<TextView>(R.id.title_component)?.setTextColor(Color.parseColor("#ffffffff"))
        findViewById<TextView>(R.id.left_txt)?.drawableRes(R.mipmap.icon_fanhui)
        doOnBackPressedEvent(R.id.left_txt)

        findViewById<Toolbar>(R.id.toolbar)?.setPadding(
            0,
            StatusBarHeightUtil.getStatusBarHeight(this),
            0,
            0
        )

        // Captured by the offset listener below; 0 means the toolbar height has not been read yet,
        // since a view reports height 0 before it is laid out.
        var mutableAreaHeight = 0
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (appBarLayout == null) return
                // verticalOffset is 0 when fully expanded and -totalScrollRange when collapsed, so
                // total is the scroll distance still left; e.g. range 300 and offset -120 give
                // 180.
                val total = appBarLayout.totalScrollRange.toFloat() + verticalOffset

                // At rest the title goes back to pure white and the toolbar to fully transparent
                // white, and the method returns before the container padding is touched.
                if (verticalOffset >= 0) {
                    // 无偏移
                    findViewById<TextView>(R.id.title_component)?.run {
                        setTextColor(ArgbEvaluator().evaluate(0f, Color.parseColor("#ffffffff"),
                            Color.BLACK) as Int)
                    }

                    findViewById<Toolbar>(R.id.toolbar).run {
                        val red = Color.red(Color.WHITE)
                        val green = Color.green(Color.WHITE)
                        val blue = Color.blue(Color.WHITE)
                        setBackgroundColor(
                            Color.argb(
                                (Color.alpha(Color.WHITE) * 0f).toInt(),
                                red,
                                green,
                                blue
                            )
                        )

                    }
                    return
                }
                // Fraction collapsed, from 0 to 1; e.g. offset -120 over range 300 gives 0.4.
                val alpha =
                    Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
                // Doubling with a cap at 0.5 makes the fade finish halfway through the collapse:
                // 0.4 becomes 0.8, and 0.67 is capped to 0.5 and becomes 1.0.
                val mAlpha = (if (alpha > 0.5) 0.5f else alpha)*2

                findViewById<TextView>(R.id.title_component)?.run {
                    setTextColor(ArgbEvaluator().evaluate(mAlpha, Color.parseColor("#ffffffff"),
                        Color.BLACK) as Int)
                }

                findViewById<Toolbar>(R.id.toolbar).run {
                    val red = Color.red(Color.WHITE)
                    val green = Color.green(Color.WHITE)
                    val blue = Color.blue(Color.WHITE)
                    // The background stays white and only its alpha changes, e.g. 255 × 0.8 gives
                    // 204.
                    setBackgroundColor(
                        Color.argb(
                            (Color.alpha(Color.WHITE) * mAlpha).toInt(),
                            red,
                            green,
                            blue
                        )
                    )

                }

                // 如果粘性区域为0则重新计算一次
                if (mutableAreaHeight == 0) {
                    mutableAreaHeight = findViewById<Toolbar>(R.id.toolbar)?.height ?: 0
                }

                // While the toolbar still measures 0, padding is skipped and the height is read
                // again on the next offset callback.
                if (mutableAreaHeight <= 0) {
                    return
                }
                // Padding pushes the container down as the remaining scroll shrinks below the
                // toolbar height; e.g. toolbar 150 and total 180 give -30, clamped to 0, while
                // total 40 gives 110.
                val height = mutableAreaHeight - total
                findViewById<FrameLayout>(R.id.mutable_container).setPadding(
                    0,
                    if (height < 0) 0 else height.toInt(),
                    0,
                    0)
            }
        })

        findViewById<SmartStateRefreshLayout>(R.id.refresh)
            .setOnMultiPurposeListener(object : RefreshController.OnSimpleMultiPurposeListener() {
            // Each footer move rebuilds the constraints from the current layout and sets
            // sticky_view's height to the footer offset in pixels, so the view grows and shrinks
            // with the pull.
            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                super.onFooterMoving(
                    footer,
                    isDragging,
                    percent,
                    offset,
                    footerHeight,
                    maxDragHeight
                )

                ConstraintSet().apply {
                    clone(findViewById<ConstraintLayout>(R.id.constraint))
                    constrainHeight(findViewById<View>(R.id.sticky_view).id, offset)
                    applyTo(findViewById<ConstraintLayout>(R.id.constraint))
                }
            }
        })



        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // The presenter gets a RefreshController over the same refresh layout whose footer
        // listener was set above.
        mPresenter?.registeRefresh(RefreshController(findViewById<SmartStateRefreshLayout>(R.id.refresh)))

        // switchingSorting returns the new sort index, and the header t_3 is relabeled to match: 0
        // is time in minutes, 1 is accuracy, 2 is question count. With no presenter the click does
        // nothing, and any other index leaves the label as it was.
        findViewById<TextView>(R.id.switch_sorting).setOnClickListener {
            when (mPresenter?.switchingSorting()
                ?: return@setOnClickListener) {
                0 -> {
                    findViewById<TextView>(R.id.t_3).text = "刷题时间(分钟)"
                }
                1 -> {
                    findViewById<TextView>(R.id.t_3).text = "正确率%"
                }
                2 -> {
                    findViewById<TextView>(R.id.t_3).text = "刷题数(道)"
                }
            }
        }

        // Both buttons share one handler: the tapped id maps to 0 for this week or 1 for the total
        // board, but the checked states follow the index the presenter returns, not the tap
        // itself.
        setOnclick(R.id.this_week_leaderboard,R.id.total_ranking) {
            when(mPresenter?.switchingLeaderType(if (it.id == R.id.this_week_leaderboard) 0 else 1)?: return@setOnclick) {
                0 -> {
                    findViewById<CheckedTextView>(R.id.this_week_leaderboard).isChecked = true
                    findViewById<CheckedTextView>(R.id.total_ranking).isChecked = false
                }
                1 -> {
                    findViewById<CheckedTextView>(R.id.this_week_leaderboard).isChecked = false
                    findViewById<CheckedTextView>(R.id.total_ranking).isChecked = true
                }
             }
        }

        // Initial labels and checks match index 0 of both toggles, so they agree with the
        // presenter's starting state only if it also starts at 0.
        findViewById<TextView>(R.id.t_3).text = "刷题时间(分钟)"
        findViewById<CheckedTextView>(R.id.this_week_leaderboard).isChecked = true
        findViewById<CheckedTextView>(R.id.total_ranking).isChecked = false
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mPresenter?.getAdapter()
        setFullScreen()

        val app = DisposalApp.app
        // Every step of the chain may be null, in which case no head image path is passed on.
        val customerInfo = app?.currentUser?.extraInfo?.customerInfo
        GlideUtil.intoView(findViewById<CircleImageView>(R.id.avatar), ImagePathCutter.getFullPath(customerInfo?.headImg))
        findViewById<TextView>(R.id.nick).text = "${ customerInfo?.customerName }"


    }

    @SuppressLint("SetTextI18n")
    override fun showDetail(ques: MyQuestionStatistical?, mType: Int) {
        // mType 0 reads as this week, any other value as the overall board; a null result shows
        // rank 0.
        findViewById<TextView>(R.id.current_ranking).text = "${if (mType==0) "本周" else "总榜"}排名第${ques?.ranking ?: 0}名"
        // durationTotal is divided by 60 to fit the minutes column and shown with two decimals;
        // e.g. 150 becomes 2.50.
        findViewById<TextView>(R.id.time).text = "${String.format("%.2f", if (ques == null) 0.0 else ques.durationTotal / 60.0)}"
        // accuracy is treated as a fraction and shown as a whole percentage; e.g. 0.876 becomes
        // 88.
        findViewById<TextView>(R.id.correctly).text = "${String.format("%.0f", ((ques?.accuracy ?: 0.0) * 100f).toDouble())}"
        findViewById<TextView>(R.id.amount).text = "${ques?.exerciseCount ?: 0}"
    }

    override fun needScroll() {
        // An empty or missing adapter list has nothing to scroll to.
        if (mPresenter?.getAdapter()?.data.isNullOrEmpty()) return
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        (layoutManager as? LinearLayoutManager)?.apply {
            // SNAP_TO_START aligns row 0 with the top edge instead of just making it visible. Only
            // a LinearLayoutManager is scrolled.
            startSmoothScroll(object : LinearSmoothScroller(this@LeaderboardActivity) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }.apply {
                targetPosition = 0
            })
        }
    }


    override fun initData() {
        mPresenter?.loadBoard()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_leaderboard_layout
    }

}
