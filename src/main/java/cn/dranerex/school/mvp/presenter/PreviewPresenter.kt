/*
 * Turns a local file into HTML for a web view, maps file extensions to icons and format families,
 * starts the preview screen once storage permissions are held, and downloads a remote file into
 * the public Downloads directory before asking the view to open it. beganDownload reads "url" from
 * bundle(), reuses an earlier download when a matching ".tag" file sits beside it, and otherwise
 * streams the file with OkHttp on an io thread while the view gets percentage progress on the main
 * thread. The tag file is created only in the completion step, after the downloaded file is
 * confirmed to exist, so a file without a tag is deleted and fetched again. The download
 * subscription is kept in mDisposable, and release() disposes it.
 */
package cn.dranerex.school.mvp.presenter

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.content.Intent
import android.text.TextUtils

import androidx.core.content.ContextCompat

import cn.dranerex.school.R
import cn.dranerex.school.base.RxPresenter
import cn.dranerex.school.mvp.contract.PreviewContract
import cn.dranerex.school.mvp.controller.activity.PreviewController
import cn.dranerex.school.widget.WebContentWrap

import com.galvebex.baselibrary.alias.lastPathComponent
import com.galvebex.baselibrary.alias.pathExtension
import com.galvebex.baselibrary.alias.stringByDeletingPathExtension
import com.galvebex.baselibrary.schedule.BaseRxActivityHost
import com.galvebex.baselibrary.schedule.BaseRxFragmentHost
import com.galvebex.baselibrary.schedule.rxlifecycle2.LifecycleProvider
import com.galvebex.baselibrary.schedule.rxlifecycle2.components.support.RxFragment
import com.galvebex.baselibrary.schedule.rxresult2.RxActivityResult
import com.galvebex.baselibrary.schedule.rxresult2.Result
import com.galvebex.baselibrary.utils.Debuger

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.OkHttpClient
import okhttp3.Request

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class PreviewPresenter : RxPresenter<PreviewContract.View>(), PreviewContract.Presenter{

    @Throws(IOException::class)
    override fun convertToHtmlString(file: File,extension: String): String? {
        // The file URI is embedded as the src. The extension is lowercased so that, for example,
        // "JPG" matches the lowercase lists.
        val str = file.toURI().toString()
        val ext = extension.toLowerCase()
        // The checks run in the order image, audio, video, text. An extension in none of them,
        // such as "pdf" or "doc", leaves html null.
        val html = if (isImageFormat(ext)) {
            "<img src= \"$str\" height=\"auto\" width=\"100%\" >"
        } else if (isAudioFormat(ext)) {
            // The audio MIME subtype comes from the file name's own extension, not from the
            // extension argument. A file "song.mp3" gives type "audio/mp3".
            val fileName = file.name
            "<audio controls=\"controls\" preload=\"auto\" height=\"auto\" width=\"100%\" > <source src=\"$str\" type=\"audio/${fileName.pathExtension()}\"  />\n" +
                    "破手机打不开</audio>"
        } else if (isVideoFormat(ext)) {
            "<video src= \"$str\" height=\"auto\" width=\"100%\" autoplay=\"autoplay\" poster=\"file:///android_asset/svg/svg_logo.svg\" >"
        } else if (isTextFormat(ext)) {
            "<p> ${TextUtils.htmlEncode(readTextFile(file))} </p>"
        } else null
        // TextUtils.isEmpty is true for null, so unsupported formats return null instead of being
        // wrapped.
        if(TextUtils.isEmpty(html))return null
        return WebContentWrap.wrap("<div align=\"center\">$html</div>")
    }

    /**
     * readTextFile
     * @param path
     * @return 各行以"/"连接的文本
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun readTextFile(path: File): String {
        // Lines are joined with "/" after each line, so a file with lines "a" and "b" gives
        // "a/b/". The caller HTML-encodes the result, and the original line breaks are lost.
        val result = StringBuilder()
        val br = BufferedReader(FileReader(path))
        try {
            var str = br.readLine()
            while (str != null) {
                result.append(str)
                result.append("/")
                str = br.readLine()
            }
        } finally {
            // Closing in finally releases the file handle even when readLine throws. The
            // IOException still propagates to convertToHtmlString's caller.
            br.close()
        }
        return result.toString()
    }

    companion object {

        /**
         * 获取与文件后缀匹配的图标
         * @return
         */
        fun extensionToImage(ext: String?): Int? {
            // A null or empty extension gets the generic icon without the !! being reached.
            // Otherwise the extension is lowercased before matching, and anything unmatched also
            // falls back to icon_qita.
            return if (TextUtils.isEmpty(ext)) R.mipmap.icon_qita else {
                val extension = ext!!.toLowerCase()
                if (isWordFormat(extension)) {
                    R.mipmap.icon_doc
                } else if (isPDFFormat(extension)) {
                    R.mipmap.icon_pdf
                } else if (isPPTFormat(extension)) {
                    R.mipmap.icon_ppt
                } else if (isExcelFormat(extension)) {
                    R.mipmap.icon_excel
                } else if (isTextFormat(extension)) {
                    R.mipmap.icon_txt
                } else if (isImageFormat(extension)) {
                    R.mipmap.icon_pic
                } else if (isAudioFormat(extension)) {
                    R.mipmap.icon_yinyue
                } else if (isVideoFormat(extension)) {
                    R.mipmap.icon_shipin
                } else R.mipmap.icon_qita

            }
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isPDFFormat(ext: String): Boolean {
            return ext == "pdf"
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isPPTFormat(ext: String): Boolean {
            return (ext == "ppt" || ext == "pptx")
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */

        fun isTextFormat(ext: String): Boolean {
            // The is*Format checks compare exact lowercase strings, so "TXT" gives false unless
            // the caller lowercases first, as extensionToImage and convertToHtmlString do.
            return when (ext) {
                "txt", "text", "json", "xml", "properties",
                "yml", "yaml", "js", "c", "java", "cpp",
                "h", "m", "mm", "php" -> true
                else -> false
            }
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isExcelFormat(ext: String): Boolean {
            return (ext == "xlsx" || ext == "xls")
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isWordFormat(ext: String): Boolean {
            return (ext == "doc" || ext == "docx")
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isImageFormat(ext: String): Boolean {
            return when (ext) {
                "bmp", "cdr", "dxf", "eps", "fpx", "jpg",
                "jpeg", "pcd", "pcx", "png", "psd", "svg",
                "tga", "tif", "ufo", "gif", "exif" -> true
                else -> false
            }
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isVideoFormat(ext: String): Boolean {
            return when (ext) {
                "avi", "wmv", "m4v", "mp4", "mov",
                "flv", "3gp", "rm", "rmvb",
                "dv", "ogv", "mkv", "asf",
                "mod", "tod", "vob","264", "hevc" -> true
                else -> false
            }
        }

        /**
         * 获取指定文件可预览的格式
         * @param ext
         * @return
         */
        fun isAudioFormat(ext: String): Boolean {
            return when (ext) {
                "mp3", "wma", "realmedia", "flac", "aac", "wav",
                "m4a", "m4r", "ape", "ogg"
                ,"mp2","ac3","wave","aiff" -> true
                else -> false
            }
        }

        /**
         * 统一管理文件操作逻辑
         * @param context LifecycleProvider
         * @param fullPath String
         * @param fileName String
         */
        fun enterFile(context: LifecycleProvider<*>, fullPath: String, fileName: String) {
            // Only activity and fragment hosts are handled. Any other LifecycleProvider falls
            // through and nothing happens.
            when(context){
                is BaseRxActivityHost->{
                    // This cast requires the activity host to also be an Activity, or it throws
                    // ClassCastException.
                    val activity = context as Activity
                    // check permission
                    var permissionGranted = true
                    // Both storage permissions must already be granted. If either is missing, the
                    // method returns silently and requests nothing.
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .forEach {
                                if(ContextCompat.checkSelfPermission(activity
                                                , it) != PackageManager.PERMISSION_GRANTED)
                                    permissionGranted = false
                            }
                    if(permissionGranted){
                        // If building the intent with "url" and "name" extras throws, an intent
                        // without extras is used instead.
                        val intent = try {
                            activity.intentFor<PreviewController>("url" to fullPath
                                    , "name" to fileName)
                        } catch (e: Exception) {
                            activity.intentFor<PreviewController>()
                        }
                        // SINGLE_TOP reuses a PreviewController already on top of the stack rather
                        // than stacking a second one.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // The activity is started through RxActivityResult, so the launch happens
                        // when this subscription is made. The returned Disposable is not kept.
                        RxActivityResult.on(activity).startIntent(intent)
                                .subscribe(Consumer<Result<Activity?>> {result->
                                    val data = result.data()
                                    val resultCode = result.resultCode()
                                    val target = result.targetUI()
                                })
                    }
                }
                is BaseRxFragmentHost->{
                    // check permission
                    var permissionGranted = true
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .forEach {
                                // requireActivity throws if the fragment is not attached, so this
                                // branch expects an attached fragment.
                                if(ContextCompat.checkSelfPermission(context.requireActivity() as Activity
                                                , it) != PackageManager.PERMISSION_GRANTED)
                                    permissionGranted = false
                            }
                    if(permissionGranted){
                        // The host is cast to RxFragment. If its activity is null, the safe call
                        // skips the launch.
                        val ctl = context as RxFragment
                        ctl.activity?.startActivity<PreviewController>("url" to fullPath
                                , "name" to fileName)
                    }
                }
            }
        }

    }

    /**
     * Disposing stops delivery of progress and completion to the view. Setting the field to null
     * makes a second call a no-op.
     */
    override fun release() {
        mDisposable?.dispose()
        mDisposable = null
    }

    // 缓存订阅者
    private var mDisposable: Disposable? = null

    /**
     * 检测指定的文件是否存在
     * @param path String
     * @param name String
     * @return Boolean
     */
    private fun isLocalExists(path: File,name: String) = try {
        // name may contain a subdirectory such as "okhttpdownload/x.pdf". Any exception from the
        // check counts as "does not exist".
        File(path, name).exists()
    }catch (e: Exception){
        false
    }

    /**
     * beganDownload
     * 下载url指向的文件，完成后打开
     *  download file
     */
    override fun beganDownload() {
        // A missing or empty "url" extra reports failure at once, and no download starts.
        val urlPath = bundle()?.getString("url")?:""
        if(TextUtils.isEmpty(urlPath)){
            mView?.failed()
            return
        }
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // For a URL ending in "report.pdf", the file is "okhttpdownload/report.pdf" and the tag is
        // "okhttpdownload/report.tag". URLs with the same last path component map to the same
        // local file.
        val defaultName = "okhttpdownload/${urlPath.lastPathComponent()}"
        val tagName = "okhttpdownload/${urlPath.lastPathComponent().stringByDeletingPathExtension()}.tag"

        Debuger.print("okhttpdownload==>$path/$defaultName")
        // There are three cases. If the file and its tag both exist, the file is opened. If the
        // file has no tag, it is treated as incomplete and deleted. If there is no file, the code
        // goes straight to the download.
        if (isLocalExists(path, defaultName)){
            try {
                // 如果文件存在 并且 download 文件存在 执行打开操作
                if(isLocalExists(path, tagName)){
                    // If the view cannot open the existing file, the tag and the file are removed
                    // and the file is downloaded again, which recreates the tag on success.
                    if (openFile(File(path, defaultName),true))
                        return
                    File("${path.absolutePath}/$tagName").delete()
                    File("${path.absolutePath}/$defaultName").delete()
                } else{
                    File("${path.absolutePath}/$defaultName").delete()
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
        val file = File(path, defaultName)
        // BUFFER keeps every progress value queued, so the main thread receives them all in order
        // however fast the io thread reads.
        mDisposable = Flowable.create<Int>({ emitter ->
            val client = OkHttpClient()
            val request = Request.Builder().url(urlPath).build()
            var out: OutputStream? = null
            var `in`: InputStream? = null
            try {
                val response = client.newCall(request).execute()
                val body = response.body
                // A non-success response only closes the body and emits no error. onComplete still
                // runs, and the completion step then reports failure if no file is on disk.
                if (response.isSuccessful && body != null) {
                    `in` = body.byteStream()
                    var max = body.contentLength()
                    // With no Content-Length the expected size stays -1, since available() is only
                    // the count readable without blocking and may be far below the real size.
                    var total: Long = 0
                    // A zero Content-Length is treated like an absent one (-1), which also keeps
                    // the percentage division away from zero.
                    if (max == 0L) max = -1
                    // The "okhttpdownload" subdirectory is created on first use so
                    // FileOutputStream can open the file.
                    if (!file.exists() && !file.parentFile.exists()) file.parentFile.mkdirs()
                    out = FileOutputStream(file)
                    val data = ByteArray(1024)
                    var count: Long = 0
                    // An initial 0 lets the view show progress before the first chunk arrives.
                    emitter.onNext(0)
                    while ( run {
                            count = `in`!!.read(data).toLong()
                            count != -1L } ) {
                        total += count
                        // With a known size, 512 of 2048 bytes gives 100 * 512 / 2048 = 25. The
                        // multiplication is done in Long, so large files do not overflow Int.
                        val progress = if (max == -1L) {
                            Debuger.print("文件不包含大小信息,我也没办法")
                            0
                        } else (100 * total / max).toInt()
                        emitter.onNext(progress)
                        out!!.write(data, 0, count.toInt())
                    }
                    // With an unknown size (max -1), total < -11 is never true, so the check is
                    // skipped. With max 2048, a stream ending at 2030 throws, while ending at 2040
                    // passes.
                    if (total < max - 10) throw IOException("Download ended at $total of $max bytes")
                    out!!.flush()
                    out!!.close()
                    `in`!!.close()
                } else body?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // After onError, the onComplete call further down is ignored by the RxJava
                // emitter, so the subscriber sees only the error.
                emitter.onError(e)
            } finally {
                // These closes run on both the success and failure paths. Errors while closing are
                // swallowed so they cannot replace the original outcome.
                try {
                    `in`?.close()
                } catch (ignored: IOException) {
                }
                try {
                    out?.close()
                } catch (ignored: IOException) {
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { integer ->
                    // 更新进度
                    mView?.updateProgress(integer)
                },
                { throwable ->
                    throwable.printStackTrace()
                    // 失败
                    mView?.failed()
                },
                Action {
                    // This completion step runs on the main thread after a response that emitted
                    // no error, whether or not it was successful.
                    try {
                        // 更新进度
                        mView?.updateProgress(100)
                        // 完成
                        val target = File(path, defaultName)
                        // The tag is created only when the downloaded file exists, which marks it
                        // as complete for the next call to beganDownload.
                        if (target.exists()) { // 创建临时文件
                            File("${path.absolutePath}/$tagName").createNewFile()
                            // tryLocal defaults to false here, and the Boolean result is not used.
                            openFile(target)
                        } else{
                            mView?.failed()
                        }
                    } catch (e: Exception) {
                        mView?.failed()
                        e.printStackTrace()
                    }
                })
    }

    /**
     * 打开本地文件
     * @param file File
     * @return Boolean
     */
    fun openFile(file: File,tryLocal: Boolean = false): Boolean
            = Bundle().apply {
        // The view receives the full file path, the external storage root as "tempPath", and the
        // bare file name. The extension is passed separately below.
        putString("filePath", file.path)
        putString("tempPath", Environment.getExternalStorageDirectory().path)//根目录
        putString("fileName",file.name)// 名字


        Debuger.print("fileName===>${getString("fileName","No Name")}")
    }.let { mView?.openFile(it, file.name.pathExtension(), tryLocal)?:false }

}
