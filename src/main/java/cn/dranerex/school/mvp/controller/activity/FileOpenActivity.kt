/*
 * Shows a local file whose path and name come from the intent. Paths containing an image extension
 * are decoded into a PhotoView, and any other path goes to a TbsReaderView added full size to the
 * root layout. displayFile makes sure the TbsReaderTemp folder exists, preOpens the reader with
 * the type from Util.getFileType, and then opens the file with a bundle holding filePath and
 * tempPath. The right title button passes the same file to FileOpenUtil.openFile, and onDestroy
 * stops the reader if one was created.
 */
package cn.dranerex.school.mvp.controller.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.widget.RelativeLayout
import android.widget.TextView
import cn.dranerex.school.R
import cn.dranerex.school.utils.FileOpenUtil
import com.baijiayun.bjyrtcsdk.Util.Util
import com.baijiayun.videoplayer.ui.activity.BaseActivity
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.luck.picture.lib.photoview.PhotoView
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File
import java.io.FileInputStream

class FileOpenActivity : BaseActivity(), TbsReaderView.ReaderCallback {
    /**
     * Stays null for images and empty paths, so displayFile and onDestroy reach it only through
     * safe calls.
     */
    private var mTbsReaderView: TbsReaderView? = null
    /**
     * Built from the external storage root and used both as the folder to create and as the
     * reader's tempPath.
     */
    private val tbsReaderTemp = Environment.getExternalStorageDirectory().toString() + "/TbsReaderTemp"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_open)
        val filePath = intent.getStringExtra("filePath")
        val fileName = intent.getStringExtra("fileName")
        Debuger.print("fileName=${fileName} filePath=${filePath}")
        // On a null or empty path only a toast appears; the title and buttons are still set up
        // below, and the right button then does nothing.
        if (filePath.isNullOrEmpty()) {
            ToastUtils.showShort("找不到文件！")
        } else {
            // The match is a case-sensitive substring test anywhere in the path, so "a.png.pdf"
            // takes the image branch and "A.JPG" goes to the reader.
            if (filePath.contains(".jpg") || filePath.contains(".jpeg") || filePath.contains(".png") || filePath.contains(".gif")) {
                // use closes the stream after decoding; a missing file throws
                // FileNotFoundException here, and undecodable data gives a null bitmap that leaves
                // the view empty.
                val bitmap: Bitmap? = FileInputStream(filePath).use { BitmapFactory.decodeStream(it) }
                findViewById<PhotoView>(R.id.mImageView).setImageBitmap(bitmap)
            } else {
                mTbsReaderView = TbsReaderView(this, this)
                // The reader fills the root layout.
                findViewById<RelativeLayout>(R.id.rl_root).addView(mTbsReaderView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                displayFile(filePath, fileName)
            }

        }
        // A null fileName leaves the title blank.
        findViewById<TextView>(R.id.title_component).text = fileName
        findViewById<TextView>(R.id.left_txt).drawableRes(R.mipmap.icon_zuojiantou)
        findViewById<TextView>(R.id.left_txt).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.right_txt).drawableRes(R.mipmap.icon_right_other)
        findViewById<TextView>(R.id.right_txt).setOnClickListener {
            if (!filePath.isNullOrEmpty()) FileOpenUtil.openFile(this, File(filePath))
        }
    }

    fun displayFile(filePath: String, fileName: String) {
        val localFile = File(tbsReaderTemp)
        // mkdir creates only the last folder, and a failure is only logged while opening carries
        // on.
        if (!localFile.exists()) {
            val i = localFile.mkdir()
            if (!i)
                Debuger.print("创建/TbsReaderTemp失败！！！！！")
        }
        val mBundle = Bundle()
        mBundle.putString("filePath", filePath)
        mBundle.putString("tempPath", tbsReaderTemp)
        // The preOpen result is only logged, and openFile runs whether or not preOpen succeeded.
        val b = mTbsReaderView?.preOpen(Util.getFileType(filePath), false)
        Debuger.print("查看文档---$b")
        mTbsReaderView?.openFile(mBundle)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The reader is stopped after super.onDestroy, and only when it was created.
        mTbsReaderView?.onStop()
    }

    /**
     * Reader callbacks are received but ignored.
     */
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {

    }

}
