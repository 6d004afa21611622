/*
 * Shows each course material row with an icon, a name and a download-state indicator, and runs the
 * file download behind the row's state button. convert picks the icon and shows a download icon, a
 * progress circle or a finish icon according to item.downState. A tap goes through an optional
 * mobile-data confirmation and a storage-permission callback in doNext, which starts, refuses or
 * restarts a download through cacheFile. cacheFile builds a DownInfo under the app's disk files
 * directory, saves it with DbDownUtil, hands it to HttpDownManager, and attaches a listener that
 * writes state and byte counts back into the item.
 */
package cn.dranerex.school.adapter

import android.view.View
import android.widget.ImageView
import cn.dranerex.school.R
import cn.dranerex.school.base.BaseAdapter
import cn.dranerex.school.base.http.downloadfile.DbDownUtil
import cn.dranerex.school.base.http.downloadfile.DownInfo
import cn.dranerex.school.base.http.downloadfile.DownState
import cn.dranerex.school.base.http.downloadfile.HttpDownManager
import cn.dranerex.school.base.http.downloadfile.HttpDownOnNextListener
import cn.dranerex.school.communication.response.MaterialBody2
import cn.dranerex.school.manager.PermissionManager
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.PreviewPresenter
import cn.dranerex.school.scheduler.DisposalApp
import cn.dranerex.school.utils.AppUtil
import cn.dranerex.school.utils.FileUtil
import cn.dranerex.school.widget.view.CircleProgressView
import com.galvebex.baselibrary.adapter.BaseViewHolder
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import java.io.File

class MaterialListAdapter: BaseAdapter<MaterialBody2>(R.layout.item_material_list) {

    override fun convert(helper: BaseViewHolder, item: MaterialBody2) {
        try {
            // A null or zero id from extensionToImage means the extension has no known icon, so
            // the generic icon is used instead.
            var resImgId:Int? = PreviewPresenter.extensionToImage(item.resourceUrl?.pathExtension())
            if(resImgId!=null && resImgId != 0){
                helper.setImageResource(R.id.icon,resImgId)
            }else{
                helper.setImageResource(R.id.icon,R.mipmap.icon_qita)
            }
            helper.setText(R.id.name,"${item.resourceName}")

            // This must stay after the extension-based icon so that course videos always end up
            // with the video icon.
            if (item.isCourseVideo.equals("1")){
                helper.setImageResource(R.id.icon,R.mipmap.icon_shipin)
            }

            // Percentage of bytes read: readLength 512 and countLength 2048 give 512*100/2048 =
            // 25. With countLength 0 the double division gives Infinity or NaN, which toInt turns
            // into Int.MAX_VALUE or 0.
            var  progress = (item.readLength.toDouble() * 100 / item.countLength).toInt()//下载进度

            var ivFileState = helper.getView<View>(R.id.iv_fileState)!! as ImageView?
            var circle = helper.getView<CircleProgressView>(R.id.circleProgroessView)
            // The listener callbacks in cacheFile compare this tag with their own item, so a
            // recycled view that now shows another item is not drawn over by an older download.
            circle?.tag = item
            var state = item.downState

            //文件未下载时 显示下载图片
            if(state == DownState.NEW.state){
                ivFileState?.setBackgroundResource(R.mipmap.icon_file_xiazai)
                ivFileState?.visibility = View.VISIBLE
                circle?.visibility = View.INVISIBLE

                //开始下载时，显示进度条
            }else if(state == DownState.START.state){
                ivFileState?.visibility  =View.INVISIBLE
                circle?.visibility = View.VISIBLE
                circle?.current = 0
                // Binding a row whose state is START starts a download from here without any tap,
                // and every such bind calls cacheFile again.
                cacheFile(item,helper)


                //下载中时显示进度
            }else if(state == DownState.DOWN.state){
                ivFileState?.visibility  =View.INVISIBLE
                circle?.visibility = View.VISIBLE
                circle?.current = progress

                //下载失败 显示下载图片
            }else if (state == DownState.ERROR.state){
                ivFileState?.setBackgroundResource(R.mipmap.icon_file_xiazai)
                ivFileState?.visibility = View.VISIBLE
                circle?.visibility = View.INVISIBLE
                //下载完成 显示完成图片
            }else if (state == DownState.FINISH.state){
                ivFileState?.setBackgroundResource(R.mipmap.icon_filedownload_state_wancheng)
                ivFileState?.visibility = View.VISIBLE
                circle?.visibility = View.INVISIBLE

            }
            // isMNetworkDownload falls back to 0 when any link in the user chain is null, so on
            // mobile data the confirmation dialog is shown unless the setting is present and
            // nonzero.
            helper.setClickListener(R.id.cl_fileState){
                var isNetWork =
                    DisposalApp.app?.getCurrentUser()?.extraInfo?.customerInfo?.isMNetworkDownload ?: 0
                if(isNetWork == 0 && AppUtil.isMobileNet(mContext!!)){
                    mContext?.let {
                        CustomDialog.Builder(it)
                            .setContentView(R.layout.dialog_training_tips_layout)
                            .setText(R.id.tv_content, "当前为非wifi环境" + " \n "  + "您确定要下载？")
                            .addAction(R.id.tv_left, "取消") { _ -> }
                            .addAction(R.id.tv_right,"确认") { _ ->
                                doNext(item,helper)

                            }.show()
                    }
                }else{
                    doNext(item,helper)
                }

            }

        }catch (e:Exception){

        }
    }
    /**
     * Runs inside the callback passed to PermissionManager.storagePermission. NEW starts a
     * download, DOWN only shows a toast, and ERROR discards the old record and starts again; START
     * and FINISH do nothing here.
     */
    private fun doNext(item: MaterialBody2,helper: BaseViewHolder){
        Debuger.print("doNext ------------------------")
        try {
            PermissionManager.storagePermission(mContext!!){
                var state = item.downState
                if(state == DownState.NEW.state){
                    cacheFile(item,helper)
                }else if (state == DownState.DOWN.state){
                    ToastUtils.showShort("下载中")
                }else if(state == DownState.ERROR.state){
                    try {
                        // The lookup key is built the same way as the url in cacheFile, so it
                        // finds the record that cacheFile saved. If no record is found, the row
                        // stays in ERROR and nothing restarts.
                        var download = DbDownUtil.getInstance().queryDownByUrl("https://static.example/" + item.resourceUrl)
                        if(download!=null){
                            // The old record is removed from both the manager and the database
                            // before cacheFile saves a new DownInfo with the same url.
                            HttpDownManager.getInstance().remove(download)
                            DbDownUtil.getInstance().deleteDowninfo(download)
                            cacheFile(item,helper)
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }catch (e:Exception){
            Debuger.print(e.toString()+"======Exception=====")
        }
    }

    /**
     * The target file name is resourceName, a dot and the extension from pathExtension, placed
     * directly in the app's disk files directory.
     */
    private fun cacheFile(item: MaterialBody2,helper: BaseViewHolder){
        var url = "https://static.example/" + item.resourceUrl
        Debuger.print("开始缓存 --------"+url)

        val baseDir = File(FileUtil.getDiskFilesDir(mContext).toString())
        var file = File(baseDir,item.resourceName+"."+item.resourceUrl.pathExtension())
        // resourceName comes from item data, so the resolved path is checked against baseDir. On
        // failure the row is marked ERROR and redrawn with the download icon, and no record is
        // saved or started.
        if (!isInsideDir(baseDir, file)) {
            Debuger.print("invalid save path --------" + file.path)
            item.downState = DownState.ERROR.state
            ToastUtils.showShort(item.resourceName + " 下载异常")
            val errorIcon = helper.getView<View>(R.id.iv_fileState) as ImageView?
            errorIcon?.setBackgroundResource(R.mipmap.icon_file_xiazai)
            errorIcon?.visibility = View.VISIBLE
            helper.getView<CircleProgressView>(R.id.circleProgroessView)?.visibility = View.INVISIBLE
            return
        }
        // fileType 1 and updateProgress true are passed to the download layer as they stand.
        // updateProgress appears to enable the updateProgress callbacks below.
        var download = DownInfo().apply {
            name = item.resourceName
            coursewareId = item.resourceId.toLong()//课件id
            scheduleId = item.courseId //课程id
            this.url = url
            savePath = file.absolutePath
            fileType = 1
            updateProgress = true
        }
        // Shared by the callbacks as the last computed percentage, using the same formula as
        // convert.
        var progress = 0
        val circle = helper.getView<CircleProgressView>(R.id.circleProgroessView)
        val ivFileState = helper.getView<View>(R.id.iv_fileState)!! as ImageView?
        // 进度回调过于频繁，每300次刷新一次界面
        var filter = 0
        // The callbacks write the download state back into item, so a later convert of this row
        // shows the latest state. They draw into the views captured from this helper only while
        // it still shows item.
        var listener = object : HttpDownOnNextListener<DownInfo>(){
            // Each callback first copies the state and byte counts into item, so a later rebind
            // shows current values even when this row's views now show another item.
            override fun onStart(downInfo: DownInfo) {
                item.downState =  downInfo.stateInte
                item.readLength =  downInfo.readLength
                item.countLength =  downInfo.countLength
                item.savePath =  downInfo.savePath
                Debuger.print("onStart（）             ---》")
                progress = (item.readLength.toDouble() * 100 / item.countLength).toInt()//下载进度
                if (circle?.tag !== item) return
                ivFileState?.visibility  =View.INVISIBLE
                circle?.visibility = View.VISIBLE
                circle?.current = progress
            }

            override fun onPuase(t: DownInfo?) {
                super.onPuase(t)
                Debuger.print("onPuase（）             ---name = "
                        +  t?.name +" state =  "+ t?.state)
                // t is force-unwrapped, so a null DownInfo here throws a NullPointerException. A
                // pause keeps the circle visible at the last percentage instead of showing the
                // download icon.
                item.downState =  t?.stateInte!!
                item.readLength =  t!!.readLength
                item.countLength =  t!!.countLength
                progress = (item.readLength.toDouble() * 100 / item.countLength).toInt()//下载进度
                if (circle?.tag !== item) return
                ivFileState?.setVisibility(View.INVISIBLE);
                circle?.setVisibility(View.VISIBLE);
                circle?.setCurrent(progress);

            }

            override fun onStop(t: DownInfo?) {
                super.onStop(t)
                Debuger.print("onStop（）             ---》name = "
                        +  t?.name +" state =  "+ t?.state)
                // Like a pause, a stop leaves the progress circle showing the last percentage.
                item.downState =  t?.stateInte!!
                item.readLength =  t!!.readLength
                item.countLength =  t!!.countLength
                progress = (item.readLength.toDouble() * 100 / item.countLength).toInt()//下载进度
                if (circle?.tag !== item) return
                ivFileState?.visibility  =View.INVISIBLE
                circle?.visibility = View.VISIBLE
                circle?.current = progress
            }

            override fun onError(e: Throwable, downInfo: DownInfo) {
                // The toast is shown even when the row's views have moved on to another item. Only
                // the icon reset below depends on the tag check.
                item.downState =  downInfo.stateInte
                item.readLength =  downInfo.readLength
                item.countLength =  downInfo.countLength
                Debuger.print("onError（）             ---》" + e.printStackTrace())
                ToastUtils.showShort(downInfo.name + " 下载异常")
                if (circle?.tag !== item) return
                ivFileState?.setBackgroundResource(R.mipmap.icon_file_xiazai)
                ivFileState?.visibility = View.VISIBLE
                circle?.visibility = View.INVISIBLE
            }

            // The item's state is forced to DOWN on every call, whatever the DownInfo state is.
            // Only every 300th call reaches the view: calls 1 to 299 change only the item, and
            // call 300 redraws the circle.
            override fun updateProgress(downInfo: DownInfo) {
                item.downState = DownState.DOWN.state
                item.readLength = downInfo.readLength
                item.countLength = downInfo.countLength
                filter++
                if (filter % 300 != 0) return
                // This uses downInfo's counts directly and does not update the shared progress
                // variable.
                val current = (downInfo.readLength.toDouble() * 100 / downInfo.countLength).toInt()//下载进度
                Debuger.print("updateProgress===" +  downInfo.name +"--->"
                        + current + " %")
                if (circle?.tag !== item) return
                ivFileState?.visibility  =View.INVISIBLE
                circle?.visibility = View.VISIBLE
                circle?.current = current
            }

            override fun onComplete(downInfo: DownInfo) {
                item.downState =  downInfo.stateInte
                item.readLength =  downInfo.readLength
                item.countLength =  downInfo.countLength
                // savePath is stored on the item so the finished file can be found again from the
                // row data.
                item.savePath =  downInfo.savePath
                Debuger.print("onComplete（）文件保存地址---》${ downInfo.savePath} " + " 文件url---》" + downInfo.url )
                if (circle?.tag !== item) return
                ivFileState?.setBackgroundResource(R.mipmap.icon_filedownload_state_wancheng)
                ivFileState?.visibility = View.VISIBLE
                circle?.visibility = View.INVISIBLE
            }
        }

        //设置监听
        download.listener = listener
        //数据库录入
        DbDownUtil.getInstance().save(download)
        //开始下载
        HttpDownManager.getInstance().startDown(download)

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. A base of /a/files
     * and a target of /a/files/../x.pdf resolve to /a/x.pdf, which fails the check. A target equal
     * to the directory itself also returns false.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val target = file.canonicalPath
        // The trailing separator stops a sibling such as /a/files2/x.pdf from passing just because
        // it shares the text prefix /a/files.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return target.startsWith(prefix)
    }
}
