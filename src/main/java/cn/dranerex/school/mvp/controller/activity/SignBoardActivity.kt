/*
 * Runs a landscape signature pad that turns the drawing into an uploaded image URL for the caller.
 * initData must run before confirming, since it reads the mappingId extra used to name the file.
 * On confirm, the board is rendered to a PNG under the external storage picture folder, a media
 * scan is broadcast, and the presenter uploads the file. The upload callback deletes the local
 * copy, returns the URL as imgUrl with RESULT_OK and closes the screen.
 */
package cn.dranerex.school.mvp.controller.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.SignBoardContract
import cn.dranerex.school.mvp.presenter.SignBoardPresenter

import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.FileUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_sign_board.*

class SignBoardActivity : BaseActivity<SignBoardContract.View, SignBoardContract.Presenter>(),SignBoardContract.View,View.OnClickListener {

    // Empty until initData runs; it becomes the prefix of the saved file name.
    private var mappingId:String=""



    override fun initPresenter(): SignBoardPresenter {
        return SignBoardPresenter()
    }

    override fun configView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        //签名确定
        tv_comfire.setOnClickListener(this)
        //重绘制
        tv_clear_draw.setOnClickListener(this)
        //关闭此界面
        doOnBackPressedEvent(R.id.tv_img_close)
        //是否开始签名
        tv_draw_board.setOnCallBackListenerDrawing {
            // The board's callback flag decides the placeholder: true shows it, false hides it.
            tv_text_placeholder.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    override fun initData() {

        // The !! throws if the caller did not pass a mappingId extra.
        mappingId = intent.getStringExtra("mappingId")!!
    }

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.tv_clear_draw -> {
                // After the board is cleared the placeholder is shown again, matching an empty
                // pad.
                tv_draw_board.redraw()
                tv_text_placeholder.visibility = View.VISIBLE
            }

            R.id.tv_comfire -> {
                completeSign()
            }
        }
    }


    //完成签名  生成图片。
    private fun completeSign() {

        //签名保存地址
        val baseFilePath = Environment.getExternalStorageDirectory()
        val fileDir = File(baseFilePath, "picture")
        if (!fileDir.exists()) {
            // mkdir creates only the last folder, which works here because the parent is the
            // storage root.
            fileDir.mkdir()
        }
        //签名照片名字
        val picturePath = "${mappingId}_${System.currentTimeMillis()}.png"
        //签名图片本地储存地址
        val fileTest = File(fileDir, picturePath)


        val signatureBitmap = tv_draw_board.convertSignature2Bitmap(false)
        // On either failure the method returns before the scan and upload, so the screen stays
        // open and no result is set.
        try {
            val stream = FileOutputStream(fileTest)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()


        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        //刷新相册
        updateAlbum(this,fileTest)
    }

    private fun updateAlbum(context: Context,fileTest:File) {
        // The media scanner broadcast makes the new PNG visible to gallery apps.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileTest)))
        runOnUiThread {
            // The callback value is the uploaded image address; the local file is deleted only
            // after it arrives.
            mPresenter?.uploadImage(fileTest.toString()){
                FileUtils.deleteFile(fileTest)
                Debuger.print("==========$it============")
                val intent = Intent()
                intent.putExtra("imgUrl",it)
                // Hands the address back to the launching screen under the key imgUrl.
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_sign_board


}
