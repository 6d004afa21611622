/*
 * Supplies the cards for a SwitchCardView from a list of hot courses. Both the top and bottom
 * cards are inflated from the same item layout. renderView fills a card with one course's avatar,
 * title, teacher and plain-text description. It also reports the rendered position to an optional
 * listener and makes the card open an H5 page with share extras. setData replaces the list and
 * then asks the view to switch to a given index.
 */
package cn.dranerex.school.widget.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.dranerex.school.R
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.scheduler.DisposalApp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.StringUtils

import java.util.ArrayList

class SwitchCardViewAdapter2 : SwitchCardView.Adapter {

    private var mContext: Context? = null

    /**
     * Created empty in the constructor and never reassigned. setData copies items into it rather
     * than keeping the caller's list.
     */
    private var mData: ArrayList<HotCourseInfo>? = null

    private var changeToListener: ChangeToIndexListener? = null

    constructor(context: Context) {
        mData = ArrayList()
        mContext = context
    }

    override fun createTopCardView(parent: ViewGroup): View {
        return LayoutInflater.from(mContext).inflate(R.layout.switch_cardview_item, null)
    }

    override fun createBottomCardView(parent: ViewGroup): View {
        return LayoutInflater.from(mContext).inflate(R.layout.switch_cardview_item, null)

    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    override fun renderView(position: Int, view: View?) {
        val ivImg = view?.findViewById<ImageView>(R.id.iv_img)//头像
        val tvHotCourse = view?.findViewById<TextView>(R.id.tv_hot_course_title)
        val tvCourseName = view?.findViewById<TextView>(R.id.tv_hot_course)
        val tvCourseInfo = view?.findViewById<TextView>(R.id.tv_course_info)//课程信息
        val tvTeacherName = view?.findViewById<TextView>(R.id.tv_hot_course_teacher)//老师名称

        val rlHotCourse = view?.findViewById<RelativeLayout>(R.id.rl_hot_course)
        try {
            // Loads the font from assets on every render. If loading fails, the stack trace is
            // printed and the text keeps its current typeface.
            val typeface = Typeface.createFromAsset(mContext?.assets, "fonts/ttf_song.ttf")
            tvCourseName?.typeface = typeface
        } catch (e: Exception) {
            Debuger.print("======================")
            e.printStackTrace()
        }

        // Appends the teacher's annexUrl to a fixed host and loads the image cropped to a circle.
        // The view must contain iv_img, or the !! throws.
        Glide.with(mContext!!).load("https://static.school.example/${mData?.get(position)?.teacherInfo?.annexUrl}").apply(RequestOptions.bitmapTransform(CircleCrop())).into(ivImg!!)

        tvHotCourse?.text = "《${mData?.get(position)?.dictName}》"
        tvTeacherName?.text = "讲师:${mData?.get(position)?.teacherInfo?.empName}"
        // The description must not be null, or !! throws. Its HTML is turned into plain text
        // through StringUtils.html2Text.
        tvCourseInfo?.text = StringUtils.html2Text(mData?.get(position)?.description!!)


        // Fires on every render with the position and the list size, for example (2, 5) for the
        // third of five courses.
        changeToListener?.changeToIndex(position, mData!!.size)


        // The listener reads mData at click time using the captured position, so it reflects any
        // later setData.
        rlHotCourse?.setOnClickListener {
            val intent = Intent(mContext, H5TopIcActivity::class.java)
            intent.putExtra("url", "${Constant.BASE_H5_URL}inApp/popularCourses?dictId=${mData?.get(position)?.dictId}")
            intent.putExtra("showShare", true)
            intent.putExtra("title", "我正在晨光书院学习《${mData?.get(position)?.dictName}》哟！老师讲的课真不错哦！")
            intent.putExtra("content", StringUtils.html2Text(mData?.get(position)?.description!!))
            intent.putExtra("imgUrl", "https://oss.school.example/appSharePic/logo.jpg")
            // The share link adds the current user's auth_token as inviteId. Uri.encode escapes
            // any reserved characters in the token.
            intent.putExtra("shareUrl", "${Constant.BASE_H5_URL}inApp/popularCourses?dictId=${mData?.get(position)?.dictId}&inviteId=${Uri.encode(DisposalApp.app?.currentUser?.auth_token)}")
            mContext?.startActivity(intent)
        }

    }

    fun setData(datas: ArrayList<HotCourseInfo>?, changeToIndex: Int) {
        // A null list leaves the current items unchanged, but the index change is still requested.
        if (datas != null) {
            mData?.clear()
            mData?.addAll(datas)
        }
        notifyChangedToIndex(changeToIndex)
    }


    fun setChangeToIndexListener(changeToListener: ChangeToIndexListener) {
        this.changeToListener = changeToListener
    }
    //切换listener
    interface ChangeToIndexListener {
        /**
         * Receives the position just rendered and the total number of courses.
         */
        fun changeToIndex(position: Int, count: Int)
    }
}
