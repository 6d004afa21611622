/*
 * Loads the home screen's data (two banner lists, last week's learning time, a story list and a
 * hot-course list) and passes each result to the view or to one of two lazily created adapters,
 * caching list bodies through SPUtil. Every network call goes through the private request helper,
 * which reports a lost login, a builder that throws or a null observable to the observer's
 * onError, and registers each subscription with addSubscribe. registerRefresh ties a refresh event
 * to four of these loads. queryVersion compares the server version with the installed one.
 * downloadApk and setupDicInfo download files into the external cache through HttpDownManager and
 * record each job in DbDownUtil.
 */
package cn.dranerex.school.mvp.presenter

import android.content.Context
import android.view.ViewGroup
import android.widget.GridView
import cn.dranerex.school.adapter.NewHomeAdapter
import cn.dranerex.school.adapter.NewHomeHotCourseAdapter
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RefreshController
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.communication.response.BannerListResp
import cn.dranerex.school.communication.response.GuangBoZhanInfo
import cn.dranerex.school.communication.response.HotCourseInfo
import cn.dranerex.school.communication.response.LastWeekTimeResp
import cn.dranerex.school.communication.response.LaunchScreenResp
import cn.dranerex.school.mvp.contract.NewHomeItemContract
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.SPUtil
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.utils.ScreenUtil
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import java.io.File

class NewHomeItemPresenter : RxPresenter<NewHomeItemContract.View>(), NewHomeItemContract.Presenter {

    /**
     * Kept between calls so getAdapter returns the same instance each time; setAdapter(null)
     * clears it, and the next getAdapter call then builds a new one.
     */
    private var adapter: NewHomeAdapter? = null
    private var hotCourseAdapter: NewHomeHotCourseAdapter? = null


    private var refreshController: RefreshController? = null

    // Builds the request, aborts when the login is lost, then schedules and subscribes it
    @Suppress("UNCHECKED_CAST")
    private inline fun <T> request(observer: ObserverImp<T>, block: () -> Observable<T>?) {
        // An exception from block is logged and turned into null, so it reaches the observer as
        // the request-failure error below instead of propagating to the caller.
        val observable: Observable<T>? = try {
            block()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // block has already run by this point. Observers whose shouldApiHandler is false skip
            // the lost-login check and still subscribe.
            if (DisposalApp.app?.isLoginLose == true && observer.shouldApiHandler) {
                observer.onError(ExitException())
            } else {
                var disposable: Disposable? = null
                // The unchecked cast is needed because the shared transformer instance is not
                // typed for each T.
                val scheduled = observable?.compose(ScheduleObserverTransformer.instance as ObservableTransformer<T, T>)
                if (scheduled != null) {
                    disposable = scheduled.subscribe({ observer.onNext(it) }, { observer.onError(it) })
                }
                // disposable stays null only when there was no observable, either because the
                // service was null or because block threw. That case is reported with the fixed
                // failure message.
                if (disposable == null) {
                    observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
                } else {
                    // Hands the subscription to RxPresenter's addSubscribe rather than keeping it
                    // in this class.
                    addSubscribe(disposable)
                }
            }
        } catch (e: Exception) {
            // Any exception raised in the try block, including one from compose, subscribe or the
            // lost-login onError call, reaches the observer with this same failure message.
            observer.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Uses the same endpoint and bannerBelong value as loadBannerDialog; only zmBannerType
     * differs. Errors are ignored.
     */
    override fun loadBannerList() {
        request(object : ObserverImp<BannerListResp>() {
            override fun doNext(model: BannerListResp) {
                mView?.getBannerComplete(model.body!!)
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }

        }) { HttpManager.projectWorkHttpService?.getBannerList(makeCustomerIdMap("bannerBelong" to "2", "zmBannerType" to "2")) }
    }

    override fun loadBannerDialog() {
        request(object : ObserverImp<BannerListResp>() {
            override fun doNext(model: BannerListResp) {
                mView?.getBannerDialogComplete(model.body!!)
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }

        }) { HttpManager.projectWorkHttpService?.getBannerList(makeCustomerIdMap("bannerBelong" to "2", "zmBannerType" to "32")) }
    }

    /**
     * Continues only when the app exists and isLoginLose is exactly false, and the current user's
     * relation is not "0". Otherwise no request is made and the view gets no callback.
     */
    override fun getLastWeekTime() {
        if (DisposalApp.app?.isLoginLose != false) {
            return
        }
        if (DisposalApp.app?.currentUser?.relation == "0") {
            return
        }
        request(object : ObserverImp<LastWeekTimeResp>() {
            override fun doNext(model: LastWeekTimeResp) {
                mView?.getLastWeekTimeComplete(model)
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }

        }) { HttpManager.projectWorkHttpService?.getLastWeekLearnTime(makeCustomerIdMap()) }
    }

    override fun setAdapter(adapter: NewHomeAdapter?) {
        this.adapter = adapter
    }

    /**
     * Lazily creates the adapter on first use; loadAiHuaGuangBoZhan fills it through this getter.
     */
    override fun getAdapter(): NewHomeAdapter {

        if (adapter == null) {
            adapter = NewHomeAdapter()
        }

        return adapter!!
    }

    override fun setHotCourseAdapter(hotCourseAdapter: NewHomeHotCourseAdapter?) {
        this.hotCourseAdapter = hotCourseAdapter
    }

    override fun getHotCourseAdapter(): NewHomeHotCourseAdapter {

        if (hotCourseAdapter == null) {
            hotCourseAdapter = NewHomeHotCourseAdapter()
        }

        return hotCourseAdapter!!
    }

    /**
     * The response body is cached under "AiHuaGuangBoZhan" and also fed to the main adapter.
     * Errors go to the view's showError.
     */
    override fun loadAiHuaGuangBoZhan(context: Context) {

        val paramMap = mapOf("informationType" to "1")
        var observer = object : ObserverImp<GuangBoZhanInfo>() {

            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(body: GuangBoZhanInfo) {

                Debuger.print("paramMapStringBase64", "value:${body}")
                // The old cached entry is removed before the new body is saved under the same key.
                SPUtil.remove(context, "AiHuaGuangBoZhan")
                SPUtil.saveObject(context, "AiHuaGuangBoZhan", body.body)

                getAdapter()?.setNewData(body.body)
            }
        }

        request(observer) { HttpManager.projectWorkHttpService?.scholarshipStoryList(paramMap) }
    }

    override fun loadHotVideo(context: Context, gride: GridView) {
        // Starts a new dictionary download every time hot videos load, whether or not this request
        // succeeds.
        setupDicInfo()
        val paramMap = mapOf("pId" to "hotCourse")
        var observer = object : ObserverImp<HotCourseInfo>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(body: HotCourseInfo) {

                Debuger.print("paramMapStringBase64", "value:${body.body}")


                // Lays the grid out as a single row with count columns, each a fixed width. For
                // example, at density 2 with 3 courses: width 616 px and padding 20 px, so the
                // grid width is 3 × 636 = 1908 px.
                var width = ScreenUtil.dip2px(context, 308f)
                val padding = ScreenUtil.dip2px(context, 10f)

                val count = body.body?.size

                var gridWidth = (count!! * (width + padding))
                // When the grid has no layout params, only the column settings below are applied.
                val params: ViewGroup.LayoutParams? = gride.getLayoutParams()
                params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                params?.width = gridWidth.toInt()

                gride.setColumnWidth(width.toInt())

                gride.setHorizontalSpacing(padding.toInt())

                gride.setStretchMode(GridView.NO_STRETCH)

                gride.setNumColumns(count)

                // Cached under "HotCourseInfo", then the same list is passed to the hot-course
                // adapter and to the view.
                SPUtil.remove(context, "HotCourseInfo")
                SPUtil.saveObject(context, "HotCourseInfo", body.body)

                getHotCourseAdapter()?.setNewData(body.body as ArrayList<HotCourseInfo>)

                mView?.hotViedoLoadFinish(body.body as ArrayList<HotCourseInfo>)
            }
        }

        request(observer) { HttpManager.projectWorkHttpService?.mySyllabus(paramMap) }
    }

    /**
     * A refresh event with true starts four loads; any other event just ends the refresh with
     * false.
     */
    override fun registerRefresh(refreshController: RefreshController, context: Context, gride: GridView) {

        this.refreshController = refreshController

        refreshController.setRefreshEvent { isRefresh: Boolean ->
            if (isRefresh) {
                loadAiHuaGuangBoZhan(context)
                loadBannerList()
                getLastWeekTime()
                loadHotVideo(context, gride)
                // Called right after the four load calls return, not from their observers'
                // callbacks.
                refreshController.finishRefresh(true)
            } else {
                refreshController.finishRefresh(false)
            }
        }
    }

    override fun queryVersion() {
        request(object : ObserverImp<LaunchScreenResp>() {
            override fun doNext(model: LaunchScreenResp) {
                val version = model.versionInfo.version
                // versions compare part by part as numbers: 4.10.0 is newer than 4.4.1
                val number = { v: String? -> (v.orEmpty().split('.').map { it.toIntOrNull() ?: 0 } + List(4) { 0 }).take(4).fold(0L) { n, p -> n * 1000 + p } }
                // A null server version never prompts. Equal or older versions also show nothing.
                if (version != null && number(version) > number(DisposalApp.app?.getLocalVersionName())) {
                    mView?.showUpdater(model.versionInfo)
                }
            }

            override fun onErr(errCode: Int, errMsg: String) {
            }
        }) { HttpManager.projectWorkHttpService?.versionInfo() }
    }

    override fun downloadApk(url: String) {
        Debuger.print("开始缓存apk --------" + url)

        val downloadFolder = context!!.externalCacheDir
        // Any earlier aihua.apk is deleted before the download starts, so the saved path holds
        // only this download's file.
        val targetFile = File(downloadFolder, "aihua.apk")
        if (targetFile.exists()) targetFile.delete()
        val apkApi = DownInfo()
        apkApi.setUrl(url)
        apkApi.setSavePath(targetFile.absolutePath)
        apkApi.setUpdateProgress(true)
        apkApi.setListener(object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(downInfo: DownInfo) {
                Debuger.print("onStart（）             ---》" )
            }

            // On both error and completion, the job is removed from HttpDownManager and its
            // DbDownUtil record is deleted.
            override fun onError(e: Throwable, downInfo: DownInfo) {
                Debuger.print("onError（）             ---》" )
                mView?.downloadError()
                HttpDownManager.getInstance().remove(apkApi)
                DbDownUtil.getInstance().deleteDowninfo(apkApi)
            }

            override fun updateProgress(downInfo: DownInfo) {

                // Progress is computed in double and then truncated; for example, 512 bytes read
                // of 2048 gives 25.
                val percent = (downInfo.readLength.toDouble() * 100 / downInfo.countLength).toInt()
                Debuger.print("updateProgress--->" + percent + " %")
                mView?.downloadProgress(percent)
            }

            override fun onComplete(downInfo: DownInfo) {

                Debuger.print("onComplete（）文件保存地址---》" + downInfo.savePath)
                mView?.downloadComplete()
                HttpDownManager.getInstance().remove(apkApi)
                DbDownUtil.getInstance().deleteDowninfo(apkApi)
            }
        })
        // The download is started first, and its DbDownUtil record is saved after it.
        HttpDownManager.getInstance().startDown(apkApi)

        DbDownUtil.getInstance().save(apkApi)
    }


    /**
     * Downloads the dictionary to dict.js.tmp. When it completes, the file is renamed to dict.js,
     * and dictInfo is set only if the rename succeeds. A temporary file left by an earlier run is
     * deleted before the new download starts.
     */
    fun setupDicInfo() {
        val downloadFolder = context!!.externalCacheDir
        val targetFile = File(downloadFolder, "dict.js")
        val tempFile = File(downloadFolder, "dict.js.tmp")
        if (tempFile.exists()) {
            tempFile.delete()
        }
        val info = DownInfo()
        info.setUrl("https://static.school.example/cache/dict.js")
        info.setSavePath(tempFile.absolutePath)
        info.setUpdateProgress(false)
        info.setListener(object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(downInfo: DownInfo) {
                Debuger.print("onStart（）             ---》" )
            }

            // On error the job and its record are left as they are; only the leftover temp file is
            // cleared, on the next call.
            override fun onError(e: Throwable, downInfo: DownInfo) {
                Debuger.print("onError（）             ---》" )
            }

            override fun onComplete(downInfo: DownInfo) {
                Debuger.print("onComplete（）文件保存地址---》" + downInfo.savePath)
                HttpDownManager.getInstance().remove(info)
                DbDownUtil.getInstance().deleteDowninfo(info)
                if (tempFile.renameTo(targetFile)) {
                    DisposalApp.app?.dictInfo = targetFile.absolutePath
                }
            }

            override fun updateProgress(downInfo: DownInfo) {
            }
        })
        HttpDownManager.getInstance().startDown(info)

        DbDownUtil.getInstance().save(info)
    }

}
