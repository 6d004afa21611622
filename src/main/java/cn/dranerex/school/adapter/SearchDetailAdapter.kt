/*
 * Binds one search result row that holds three sections (teachers, courses and news), each shown
 * through its own nested RecyclerView and child adapter. On every bind, convert sets the section
 * headers from whether each list is empty, turns off nested scrolling on the inner lists, and
 * builds a fresh child adapter per section. Tapping an entry starts H5TopIcActivity with the page
 * url and share fields, plus collect fields for every section. The url reads the current user's
 * token and nickname from DisposalApp.app when the tap happens.
 */
package cn.dranerex.school.adapter

import android.content.Intent
import android.net.Uri
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.communication.response.SearchResultResp
import cn.dranerex.school.constant.Constant
import cn.dranerex.school.mvp.controller.activity.H5TopIcActivity
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.adapter.BaseViewHolder

class SearchDetailAdapter : BaseAdapter<SearchResultResp>(R.layout.item_search_detail) {
    override fun convert(helper: BaseViewHolder, item: SearchResultResp) {
        // Each section's header and list get true when the section has entries. When a section is
        // empty, only the header gets false, and the list view keeps whatever flag it already had.
        if (item.teach.isNotEmpty()){
            helper.setGone(R.id.tv_title_t,true)
            helper.setGone(R.id.rv_v_teacher,true)
        }else{
            helper.setGone(R.id.tv_title_t,false)
        }
        if (item.schedule.isNotEmpty()){
            helper.setGone(R.id.tv_title_s,true)
            helper.setGone(R.id.rv_v_study,true)
        }else{
            helper.setGone(R.id.tv_title_s,false)
        }
        if (item.information.isNotEmpty()){
            helper.setGone(R.id.tv_title_n,true)
            helper.setGone(R.id.rv_v_news,true)
        }else{
            helper.setGone(R.id.tv_title_n,false)
        }

        // The outer NestedScrollView keeps nested scrolling while the three inner lists have it
        // turned off, so scroll gestures move the row's whole content instead of being taken by an
        // inner list.
        helper.getView<NestedScrollView>(R.id.item_nested)?.isNestedScrollingEnabled = true
        helper.getView<RecyclerView>(R.id.rv_v_teacher)?.isNestedScrollingEnabled = false
        helper.getView<RecyclerView>(R.id.rv_v_study)?.isNestedScrollingEnabled = false
        helper.getView<RecyclerView>(R.id.rv_v_news)?.isNestedScrollingEnabled = false

        //呈现老师界面
        helper.getView<RecyclerView>(R.id.rv_v_teacher)?.let {
            // A new child adapter is created on every bind, so a recycled row gets its list
            // replaced rather than updated.
            val adapter = SearchTeacherAdapter()
            adapter.setNewData(item.teach)
            // position indexes the child adapter's own data, so the lookups below read the tapped
            // teacher from item.teach.
            adapter.setOnItemClickListener {
                    _, _, position ->
                val intent = Intent(mContext, H5TopIcActivity::class.java)
                // Uri.encode returns null for null input, so if the token or nickname is null,
                // string concatenation writes the text null into the url.
                intent.putExtra("url", Constant.BASE_H5_URL + "inApp/teacherDetail?auth=" + Uri.encode(DisposalApp.app?.currentUser?.auth_token) + "&empId=" + adapter.data[position]?.id + "&nickName=" + Uri.encode(DisposalApp.app?.currentUser?.nickname))
                // collectId and empId both take the id of the tapped teacher.
                intent.putExtra("collectId", adapter.data[position]?.id)
                intent.putExtra("showShare", true)
                intent.putExtra("title", "为你推荐「林小雨」老师，精选好课等你来听！")
                intent.putExtra("imgUrl", "https://cdn.example/appSharePic/ah_logo.jpg")
                intent.putExtra("content", "为你推荐「林小雨」老师，精选好课等你来听！")
                // shareUrl opens the same teacher page as url but leaves out the auth token.
                intent.putExtra("shareUrl", Constant.BASE_H5_URL + "inApp/teacherDetail?empId=" + adapter.data[position]?.id + "&nickName=" + Uri.encode(DisposalApp.app?.currentUser?.nickname))
                intent.putExtra("showCollect", true)
                // collectType is 3 for teachers, while the course and news handlers pass 2.
                intent.putExtra("collectType", "3")
                mContext?.startActivity(intent)

            }
            it.adapter = adapter

        }

        //呈现课程界面
        helper.getView<RecyclerView>(R.id.rv_v_study)?.let {
            val adapter = SearchStudyAdapter()
            adapter.setNewData(item.schedule)
            adapter.setOnItemClickListener {
                _, _, position ->
                val intent = Intent(mContext, H5TopIcActivity::class.java)
                // This follows the same flow as the teacher handler, but it targets courseDetail
                // with scheduleId and reads the id from item.schedule.
                intent.putExtra("url", Constant.BASE_H5_URL + "inApp/courseDetail?auth=" + Uri.encode(DisposalApp.app?.currentUser?.auth_token) + "&scheduleId=" + adapter.data[position]?.id + "&nickName=" + Uri.encode(DisposalApp.app?.currentUser?.nickname))
                intent.putExtra("collectId", adapter.data[position]?.id)
                intent.putExtra("showShare", true)
                intent.putExtra("title", "为你推荐「林小雨」老师，精选好课等你来听！")
                intent.putExtra("imgUrl", "https://cdn.example/appSharePic/ah_logo.jpg")
                intent.putExtra("content", "为你推荐「林小雨」老师，精选好课等你来听！")
                intent.putExtra("shareUrl", Constant.BASE_H5_URL + "inApp/courseDetail?scheduleId=" + adapter.data[position]?.id + "&nickName=" + Uri.encode(DisposalApp.app?.currentUser?.nickname))
                intent.putExtra("showCollect", true)
                intent.putExtra("collectType", "2")
                mContext?.startActivity(intent)

            }
            it.adapter = adapter
        }

        //新闻资讯
        helper.getView<RecyclerView>(R.id.rv_v_news)?.let {
            val adapter = SearchNewsAdapter()
            adapter.setNewData(item.information)
            adapter.setOnItemClickListener {
                _, _, position ->

                val token = Uri.encode(DisposalApp.app?.currentUser?.auth_token) ?: ""
                val intent = Intent(mContext, H5TopIcActivity::class.java)
                intent.putExtra("url", Constant.BASE_H5_URL + "inApp/newsDetail?auth=" + token + "&scholarshipId=" + adapter.data[position]?.id)
                        intent.putExtra("showShare", true)
                        intent.putExtra("title", "为你推荐「林小雨」老师，精选好课等你来听！")
                        intent.putExtra("imgUrl", "https://cdn.example/appSharePic/ah_logo.jpg")
                        intent.putExtra("content", "为你推荐「林小雨」老师，精选好课等你来听！")
                        // The shared link opens newsDetail without a token, while the in-app url
                        // opens it with one.
                        intent.putExtra("shareUrl", Constant.BASE_H5_URL + "inApp/newsDetail?scheduleId=" + adapter.data[position]?.id)
                        // News taps send collectType without collectId or showCollect.
                        intent.putExtra("collectType", "2")
                mContext?.startActivity(intent)

            }
            it.adapter = adapter
        }
    }
}
