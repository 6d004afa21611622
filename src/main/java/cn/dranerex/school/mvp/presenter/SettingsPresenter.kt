/*
 * Backs a settings screen. It builds the list adapter for either a privacy menu or the general
 * settings menu, and asks the server for version info to decide whether to offer an update. It
 * also sends toggle requests for two per-user switches and downloads an update package while
 * reporting progress to the view. Each network call follows the same path: get a service
 * observable, skip the request when the login is marked lost, otherwise compose the scheduler
 * transformer, subscribe, and pass the result to addSubscribe. Results and errors go to an
 * ObserverImp whose doNext and onErr report back to mView.
 */
package cn.dranerex.school.mvp.presenter

import android.annotation.SuppressLint
import cn.dranerex.school.adapter.SettingsAdapter
import cn.dranerex.school.adapter.SimpleItem
import cn.dranerex.school.base.ObserverImp
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.base.ext.makeCustomerIdMap
import cn.dranerex.school.base.entity.BaseInfo
import cn.dranerex.school.base.http.ExitException
import cn.dranerex.school.base.http.HttpManager
import cn.dranerex.school.base.http.ScheduleObserverTransformer
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.communication.response.LaunchScreenResp
import cn.dranerex.school.mvp.contract.SettingsContract
import cn.dranerex.school.scheduler.DisposalApp
import com.galvebex.baselibrary.utils.Debuger
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SettingsPresenter : RxPresenter<SettingsContract.View>(), SettingsContract.Presenter {

    /**
     * Backing store for adapter; null until the getter first runs or the setter assigns a value.
     */
    private var adapterField: SettingsAdapter? = null

    override var adapter: SettingsAdapter
        get() {
            // Built once, on first read. The isPrivacy bundle flag is only consulted then, so a
            // later change to the bundle does not rebuild the list. A missing bundle or flag falls
            // through to the general settings list.
            if (adapterField == null) {
                adapterField = SettingsAdapter()
                if (bundle()?.getBoolean("isPrivacy", false) == true) {
                    adapterField?.setNewData(arrayListOf(
                            SimpleItem(0, "隐私政策", "", true),
                            SimpleItem(0, "用户协议", "", true),
                            SimpleItem(0, "系统权限调用目录", "", true),
                            SimpleItem(0, "第三方SDK目录", "", true),
                            SimpleItem(0, "注销账户", "", true)
                    ))
                } else {
                    adapterField?.setNewData(arrayListOf(
                            SimpleItem(0, "推送", "11", false, false),
                            SimpleItem(0, "隐私", "", true),
                            SimpleItem(0, "清除缓存", "", true),
                            SimpleItem(0, "关于我们", "", true),
                            SimpleItem(0, "下载更新", "", true),
                            SimpleItem(0, "修改密码", "", true)))
                }
            }
            return adapterField!!
        }
        set(value) {
            adapterField = value
        }

    override fun queryVersion() {
        // Observer for the version request. A remote version strictly greater than the local one
        // shows the updater. An equal or lower one reports that no update exists.
        val model = object : ObserverImp<LaunchScreenResp>() {
            override fun onErr(errCode: Int, errMsg: String) {
                mView?.showError(errMsg)
            }

            override fun doNext(model: LaunchScreenResp) {
                // A null remote version becomes "" and a missing local name becomes the text
                // "null". Both parse as all-zero segments in compareVersionName, so for example
                // remote "1.2" against an unknown local version compares as positive and offers
                // the update.
                if (compareVersionName(model.versionInfo.version ?: "", DisposalApp.app?.localVersionName.toString()) > 0) {
                    mView?.showUpdater(model.versionInfo)
                } else {
                    mView?.showError("暂无更新")
                }
            }
        }
        // A failure to obtain the service or build the call is logged and turned into a null
        // subscription, which the elvis branch below reports as a request failure.
        val subscription = try {
            HttpManager.getProjectWorkHttpService()
                    ?.versionInfo()
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // When the app marks the login as lost and the observer opts into API handling, no
            // request is sent and ExitException goes straight to onError.
            if (DisposalApp.app?.isLoginLose == true && model.shouldApiHandler) {
                model.onError(ExitException())
            } else {
                // If any step in this chain yields null, the elvis routes a NullPointerException
                // to onError, so a missing call still reaches the observer as an error.
                subscription?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ model.onNext(it) },
                                { model.onError(it) })?.let { addSubscribe(it) }
                        ?: model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            }
        } catch (e: Exception) {
            // Any exception thrown while subscribing is reported as the same request failure, and
            // its stack trace is printed.
            model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * 设置网络下载状态
     */
    @SuppressLint("CheckResult")
    override fun setNetworkDownload(function: (isOpened: Boolean) -> Unit) {
        // Snapshot of the current setting, read before the request; 1 means on.
        val isOpened = DisposalApp.app?.currentUser?.extraInfo?.customerInfo?.isMNetworkDownload == 1
        val model = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                // On failure the callback gets the unchanged state, so the caller can restore its
                // switch.
                function.invoke(isOpened)
                doAsync {
                    uiThread {
                        mView?.showError(errMsg)
                    }
                }
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                // On success the callback gets the flipped state; the cached customerInfo value
                // itself is not updated here.
                function.invoke(!isOpened)
                doAsync {
                    uiThread {
                        mView?.disMissLoading()
                    }
                }
            }
        }
        val subscription = try {
            HttpManager.getProjectWorkHttpService()
                    ?.networkDownloadSetting(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            // Same lost-login short circuit and null handling as in queryVersion.
            if (DisposalApp.app?.isLoginLose == true && model.shouldApiHandler) {
                model.onError(ExitException())
            } else {
                subscription?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ model.onNext(it) },
                                { model.onError(it) })?.let { addSubscribe(it) }
                        ?: model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            }
        } catch (e: Exception) {
            model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * 设置视频palyer自动播放
     */
    @SuppressLint("CheckResult")
    override fun setVideoAuto(function: (isOpened: Boolean) -> Unit) {
        // Same toggle flow as setNetworkDownload, but for the video auto-play flag and the
        // videoOpen request.
        val isOpened = DisposalApp.app?.currentUser?.extraInfo?.customerInfo?.isVideoAuto == 1
        val model = object : ObserverImp<BaseInfo.BaseInfoImpl>() {
            override fun onErr(errCode: Int, errMsg: String) {
                function.invoke(isOpened)
                doAsync {
                    uiThread {
                        mView?.showError(errMsg)
                    }
                }
            }

            override fun doNext(model: BaseInfo.BaseInfoImpl) {
                function.invoke(!isOpened)
                doAsync {
                    uiThread {
                        mView?.disMissLoading()
                    }
                }
            }
        }
        val subscription = try {
            HttpManager.getProjectWorkHttpService()
                    ?.videoOpen(makeCustomerIdMap())
        } catch (e: Exception) {
            Debuger.print(e.toString())
            null
        }
        try {
            if (DisposalApp.app?.isLoginLose == true && model.shouldApiHandler) {
                model.onError(ExitException())
            } else {
                subscription?.compose(ScheduleObserverTransformer.getInstance())
                        ?.subscribe({ model.onNext(it) },
                                { model.onError(it) })?.let { addSubscribe(it) }
                        ?: model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            }
        } catch (e: Exception) {
            model.onError(NullPointerException("请求失败,请检查参数是否正确"))
            e.printStackTrace()
        }
    }

    /**
     * Compares dot-separated versions numerically, segment by segment, and returns a negative,
     * zero or positive result. Missing segments count as 0, so "2.0" equals "2". Each segment
     * keeps only its leading digits, so "1.10" beats "1.9" (10 > 9) and "3.1-beta" reads as 3.1.
     */
    private fun compareVersionName(v1: String, v2: String): Int {
        val a = v1.split(".")
        val b = v2.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // A segment with no leading digits, or one too large for Int, becomes 0.
            val x = a.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    override fun downloadApk(filePath: String) {
        // Throws if no activity is attached; the target file lives in the activity's external
        // cache directory.
        val file = File(activitySelf!!.externalCacheDir, "aihua.apk")
        // Any existing file of that name is removed first, so the new download writes into a fresh
        // target.
        if (file.exists()) {
            file.delete()
        }
        Debuger.print("开始缓存apk --------$filePath")
        val apkApi = DownInfo()
        apkApi.url = filePath
        apkApi.savePath = file.absolutePath
        // Progress callbacks are enabled so that updateProgress can drive the view's progress
        // display.
        apkApi.updateProgress = true
        apkApi.listener = object : HttpDownOnNextListener<DownInfo>() {
            override fun onStart(downInfo: DownInfo) {
                Debuger.print("onStart（）             ---》")
            }

            override fun onError(e: Throwable, downInfo: DownInfo) {
                Debuger.print("onError（）             ---》")
                mView?.downloadError()
                // On error the entry is dropped from both the download manager and the database,
                // the same cleanup that is done on completion.
                HttpDownManager.getInstance().remove(apkApi)
                DbDownUtil.getInstance().deleteDowninfo(apkApi)
            }

            override fun updateProgress(downInfo: DownInfo) {
                val readLength = downInfo.readLength
                val contentLength = downInfo.countLength
                // Percentage of bytes read; for example, 512 of 2048 gives 25. It is computed in
                // Double, so multiplying large byte counts by 100 cannot overflow before the
                // division.
                val i = (readLength.toDouble() * 100 / contentLength).toInt()
                Debuger.print("updateProgress===" + downInfo.name + "--->" + i + " %")
                mView?.downloadProgress(i)
            }

            override fun onComplete(downInfo: DownInfo) {
                Debuger.print("onComplete（）文件保存地址---》" + downInfo.savePath)
                mView?.downloadComplete()
                HttpDownManager.getInstance().remove(apkApi)
                DbDownUtil.getInstance().deleteDowninfo(apkApi)
            }
        }
        // The download is started before its record is saved to the database.
        HttpDownManager.getInstance().startDown(apkApi) //启动缓存
        DbDownUtil.getInstance().save(apkApi) //缓存的数据保存数据库
    }
}
