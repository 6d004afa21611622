/*
 * Runs a settings screen in one of two modes, chosen by the boolean "isPrivacy" intent extra.
 * configView attaches the presenter's adapter to a RecyclerView and routes row taps by position.
 * In main mode taps go to cache clearing, the version check, password change, About Us or a
 * privacy-mode copy of this screen; in privacy mode toPrivacy opens web pages or PrivacyActivity.
 * The version check is row 4's queryVersion call. showUpdater takes a VersionInfo and, after the
 * user confirms and the storage-permission callback runs, creates apkDownloadDialog and passes
 * downloadPath to the presenter's downloadApk; the three download callbacks then report to that
 * dialog.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.communication.response.VersionInfo
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.contract.SettingsContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.SettingsPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.AppUtil
import cn.dranerex.school.widget.dialog.ApkDownloadDialog
import cn.dranerex.school.widget.dialog.VersionUpdateDialog

import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.utils.CleanUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes

import org.jetbrains.anko.internals.AnkoInternals

import java.text.DecimalFormat

class SettingsActivity :BaseActivity<SettingsContract.View, SettingsContract.Presenter>(),SettingsContract.View{
    /**
     * Assigned only inside the storage-permission callback in showUpdater. downloadProgress,
     * downloadComplete and downloadError read it without a check, so they depend on that
     * assignment having run before the presenter reports any download event.
     */
    lateinit var apkDownloadDialog: ApkDownloadDialog
    /**
     * Read once from the launching intent in configView, and false when the extra is absent. It
     * decides which position table a row tap uses and whether the exit button is shown.
     */
    var isPrivacy = false
    /**
     * Supplies the presenter whose adapter is attached to the list and which runs the version
     * query and APK download.
     */
    override fun initPresenter(): SettingsPresenter {
        return SettingsPresenter()
    }

    override fun configView() {
        isPrivacy = intent.getBooleanExtra("isPrivacy", false)
        findViewById<TextView>(R.id.title_component).text="设置"
        // A failed lookup yields null instead of throwing. The safe call on drawableRes then skips
        // setting the arrow icon.
        val back = try {
            findViewById<View>(R.id.back)
        } catch (e: Exception) {
            null
        } as TextView?
        back?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(R.id.back)
        // Tap positions are indexes into this adapter's rows, so reordering the presenter's list
        // changes what each tap does. If mPresenter is null, the adapter is null and the list gets
        // none.
        val myAdapter = mPresenter?.adapter
        myAdapter?.setOnItemClickListener{_, _, i ->
            Debuger.print("==========aaa"+i+"============")
            if (isPrivacy) {
                // In privacy mode every tap goes to toPrivacy, so the main-mode table below is not
                // consulted.
                toPrivacy(i)
            } else {
                // Main mode: 1 reopens this screen in privacy mode, 2 clears the cache, 3 opens
                // About Us, 4 checks for a new version and 5 changes the password; other positions
                // do nothing.
                when (i) {
                    1 -> {
                        // Fall back to an intent without extras if the extras cannot be attached
                        val intent = try {
                            // Starts this same activity with isPrivacy true, so the new screen
                            // shows the privacy rows and hides the exit button.
                            AnkoInternals.createIntent(this, SettingsActivity::class.java, arrayOf("isPrivacy" to true))
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this, SettingsActivity::class.java, arrayOf())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this).startIntent(intent)
                                .subscribe {
                                    val data = it.data()
                                    val code = it.resultCode()
                                    val targetUI = it.targetUI()
                                }
                    }
                    2 -> {
                        clearCach()
                    }
                    3 -> {
                        val intent = try {
                            AnkoInternals.createIntent(this, AboutUsActivity::class.java, arrayOf())
                        } catch (e: Exception) {
                            AnkoInternals.createIntent(this, AboutUsActivity::class.java, arrayOf())
                        }
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RxActivityResult.on(this).startIntent(intent)
                                .subscribe {
                                    val data = it.data()
                                    val code = it.resultCode()
                                    val targetUI = it.targetUI()
                                }
                    }
                    4 -> {
                        // Only starts the query; nothing is shown to the user from here.
                        mPresenter?.queryVersion()
                    }
                    5 -> {
                        // Unlike the other launches, this intent gets no SINGLE_TOP flag, and the
                        // result is subscribed to without a handler.
                        val intent = AnkoInternals.createIntent(this, ChangePasswordActivity::class.java, arrayOf())
                        RxActivityResult.on(this).startIntent(intent).subscribe()
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter=myAdapter
        findViewById<TextView>(R.id.exit).setOnClickListener {
            // Logout goes through the application object; if DisposalApp.app is null, the tap does
            // nothing.
            DisposalApp.app?.exitLogin()
        }
        // Hidden in privacy mode, so logout is only reachable from the main screen.
        findViewById<TextView>(R.id.exit).visibility = if (isPrivacy) View.GONE else View.VISIBLE
    }

    /**
     * Positions 0 to 3 open H5TopIcActivity, each with its own "url" extra, and position 4 opens
     * PrivacyActivity. Any other position does nothing. If attaching the url throws, the page is
     * opened with no url extra.
     */
    private fun toPrivacy(position: Int) {
        when (position) {
            0 -> {
                val intent = try {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to "https://app.school.example/about/privacy"))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                        .subscribe {
                            val data = it.data()
                            val code = it.resultCode()
                            val targetUI = it.targetUI()
                        }
            }
            1 -> {
                val intent = try {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to "https://app.school.example/about/memberAgreement"))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                        .subscribe {
                            val data = it.data()
                            val code = it.resultCode()
                            val targetUI = it.targetUI()
                        }
            }
            2 -> {
                val intent = try {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to "https://app.school.example/app/systemPermissions"))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                        .subscribe {
                            val data = it.data()
                            val code = it.resultCode()
                            val targetUI = it.targetUI()
                        }
            }
            3 -> {
                val intent = try {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf("url" to "https://app.school.example/app/thirdPartySDK"))
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, H5TopIcActivity::class.java, arrayOf())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                        .subscribe {
                            val data = it.data()
                            val code = it.resultCode()
                            val targetUI = it.targetUI()
                        }
            }
            4 -> {
                val intent = try {
                    AnkoInternals.createIntent(this, PrivacyActivity::class.java, arrayOf())
                } catch (e: Exception) {
                    AnkoInternals.createIntent(this, PrivacyActivity::class.java, arrayOf())
                }
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                RxActivityResult.on(this).startIntent(intent)
                        .subscribe {
                            val data = it.data()
                            val code = it.resultCode()
                            val targetUI = it.targetUI()
                        }
            }
        }
    }

    /**
     * The dialog text is the cache size from loadSize, computed once when the dialog is built.
     * Cancel only closes the dialog. Confirm deletes the external cache, internal cache and
     * internal files, then removes every download record held by DbDownUtil, then shows a toast.
     */
    private fun clearCach() {
        CustomDialog.Builder(this)
                .setContentView(R.layout.dialog_common_layout)
                .setText(R.id.tv_title,"清除缓存")
                .setText(R.id.tv_content,loadSize())
               .addAction(R.id.tv_left,"取消"){_ ->}
                .addAction(R.id.tv_right,"确认"){_ ->
                    CleanUtils.cleanExternalCache();
                    // These three calls run in sequence on the calling thread, before the download
                    // records are removed.
                    CleanUtils.cleanInternalCache();
                    CleanUtils.cleanInternalFiles();
                    DbDownUtil.getInstance().deleteAllDowninfo()
                    ToastUtils.showShort("清除完毕！")
                }
                .show()
    }
    /**
     * The dialog's click listener first goes through PermissionManager.storagePermission. Only
     * inside its callback is apkDownloadDialog created, just before downloadApk is called, which
     * keeps the dialog ahead of the download callbacks.
     */
    override fun showUpdater(versionData: VersionInfo) {
        VersionUpdateDialog(this,R.layout.dialog_version_update,versionData).setOnViewClickListener {
            PermissionManager.storagePermission(this@SettingsActivity){
                apkDownloadDialog=ApkDownloadDialog(context,R.layout.dialog_apkdownload)
                mPresenter?.downloadApk(versionData.downloadPath)//下载apk
            }
        }

    }
    /**
     * The total from CleanUtils is divided by 1024*1024 and formatted with exactly two decimals
     * plus "MB". For example, 1572864 gives 1.5, shown as "1.50MB", and 0 gives "0.00MB".
     */
    fun loadSize(): String {
        val files=CleanUtils.getTotalCacheSize()
        return  StringBuffer().append(DecimalFormat("###0.00").format(files/(1024*1024.0))).append("MB").toString()
    }

    /**
     * Passes the presenter's progress value to the dialog unchanged.
     */
    override fun downloadProgress(progress: Int) {
        apkDownloadDialog.setProgress(progress)
    }

    /**
     * The download dialog is cancelled before the installer is started.
     */
    override fun downloadComplete() {
        apkDownloadDialog.cancel()
        //关闭弹窗
        AppUtil.installApk(this,"")//安装apk
    }

    /**
     * A progress of -1 is what the dialog receives for a failed download; the dialog is left open.
     */
    override fun downloadError() {
        apkDownloadDialog.setProgress(-1)
    }

    override fun getLayoutId(): Int =R.layout.activity_settings

    /**
     * Nothing is loaded here; all screen setup happens in configView.
     */
    override fun initData() {

    }

}
