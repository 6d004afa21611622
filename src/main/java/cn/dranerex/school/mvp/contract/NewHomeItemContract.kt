/*
 * Declares the home-page contract. It covers version checks and APK download, banners and a banner
 * dialog, hot courses shown in a GridView, last-week time and loadAiHuaGuangBoZhan. On the view
 * side, showUpdater takes a VersionInfo and three callbacks report download progress, completion
 * and error. The remaining callbacks deliver the banner lists, the LastWeekTimeResp and the hot
 * course list.
 */
package cn.dranerex.school.mvp.contract

import android.content.Context
import android.widget.GridView
import cn.dranerex.school.adapter.NewHomeAdapter
import cn.dranerex.school.adapter.NewHomeHotCourseAdapter
import cn.dranerex.school.base.BaseContract
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.communication.response.LastWeekTimeResp
import cn.dranerex.school.communication.response.VersionInfo
import java.util.ArrayList

interface NewHomeItemContract {

        interface Presenter : BaseContract.BasePresenter<View> {
            fun queryVersion()
            /**
             * Progress, completion and failure of this download reach the view through
             * downloadProgress, downloadComplete and downloadError.
             */
            fun downloadApk(url: String)
            fun loadBannerList()
            fun registerRefresh(  refreshController : RefreshController, context: Context, grid: GridView)
            fun getAdapter(): NewHomeAdapter
            /**
             * Both adapter setters accept null while both getters return non-null types, so an
             * implementation's getters cannot return a cleared adapter as null.
             */
            fun setAdapter(adapter: NewHomeAdapter?)
            fun getHotCourseAdapter(): NewHomeHotCourseAdapter
            fun setHotCourseAdapter(hotCourseAdapter: NewHomeHotCourseAdapter?)
            /**
             * Needs a Context and the GridView that shows hot courses, as registerRefresh does.
             */
            fun loadHotVideo(context: Context,grid: GridView)
            fun getLastWeekTime()
            fun loadAiHuaGuangBoZhan(context: Context)
            fun loadBannerDialog()
        }
    interface View : BaseContract.BaseView {
        fun showUpdater(versionData: VersionInfo)
        fun downloadProgress(progress: Int)
        fun downloadComplete()
        fun downloadError()
        fun getBannerComplete(model:List<BannerListResp>)
        fun getBannerDialogComplete(model:List<BannerListResp>)
        fun getLastWeekTimeComplete(model:LastWeekTimeResp)
        fun hotViedoLoadFinish(model:ArrayList<HotCourseInfo>)
    }
}
