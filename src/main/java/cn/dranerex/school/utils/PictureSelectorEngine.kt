package cn.dranerex.school.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.config.SelectLimitType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCameraInterceptListener
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.util.ArrayList

/**
 * The engines and listeners the app hands to PictureSelector: a square crop done in process, Luban
 * compression, the system camera, and the permission texts.
 */
object PictureSelectorEngine {
    /** Longest side of a cropped picture, in pixels. */
    private const val CROP_MAX_SIZE = 1080
    private const val DESCRIPTION_TAG = "picture_selector_permission_description"

    /**
     * Cuts the centred square out of the picture (upright, as its EXIF orientation says), writes it
     * as JPEG to the destination and hands the result back the way a crop activity would.
     */
    val cropFileEngine: CropFileEngine = CropFileEngine { fragment, srcUri, destinationUri, _, requestCode ->
        val context = fragment.requireContext().applicationContext
        Thread {
            val result = try {
                val size = cropSquare(context, srcUri, destinationUri)
                Intent().putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                    .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size)
                    .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size)
                    .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f) to Activity.RESULT_OK
            } catch (e: Exception) {
                Intent().putExtra(Crop.EXTRA_ERROR, e) to Crop.RESULT_CROP_ERROR
            }
            Handler(Looper.getMainLooper()).post {
                @Suppress("DEPRECATION")
                if (fragment.isAdded) fragment.onActivityResult(requestCode, result.second, result.first)
            }
        }.start()
    }

    /** Luban compression; a picture that fails keeps its original (null path). */
    val compressFileEngine: CompressFileEngine = CompressFileEngine { context, source, call ->
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(object : OnNewCompressListener {
            override fun onStart() {}

            override fun onSuccess(source: String?, compressFile: File?) {
                call?.onCallback(source, compressFile?.absolutePath)
            }

            override fun onError(source: String?, e: Throwable?) {
                call?.onCallback(source, null)
            }
        }).launch()
    }

    /**
     * Takes the photo with the system camera into a file of the app cache; PictureSelector reads the
     * file back from its camera path when the camera returns.
     */
    val customCameraEvent: OnCameraInterceptListener = OnCameraInterceptListener { fragment, _, requestCode ->
        val context = fragment.requireContext()
        val dir = File(context.externalCacheDir ?: context.cacheDir, "camera")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        SelectorProviders.getInstance().selectorConfig.cameraPath = file.absolutePath
        val uri = FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Shows why a permission is asked for, as a bar over the top of the picker, until it is answered. */
    val permissionDescriptionListener: OnPermissionDescriptionListener = object : OnPermissionDescriptionListener {
        override fun onPermissionDescription(fragment: Fragment, permissionArray: Array<out String>) {
            val root = fragment.requireActivity().window.decorView as? ViewGroup ?: return
            if (root.findViewWithTag<TextView>(DESCRIPTION_TAG) != null) return
            val bar = TextView(root.context)
            bar.tag = DESCRIPTION_TAG
            bar.text = describe(permissionArray)
            bar.setTextColor(Color.WHITE)
            bar.setBackgroundColor(Color.parseColor("#CC333333"))
            val padding = DensityUtil.dip2px(root.context, 12f)
            bar.setPadding(padding, padding * 3, padding, padding)
            root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }

        override fun onDismiss(fragment: Fragment) {
            val root = fragment.activity?.window?.decorView as? ViewGroup ?: return
            root.findViewWithTag<TextView>(DESCRIPTION_TAG)?.let { root.removeView(it) }
        }
    }

    /** A refused permission: says so and opens the app's settings page, whose return rechecks it. */
    val permissionDeniedListener: OnPermissionDeniedListener = OnPermissionDeniedListener { fragment, permissionArray, requestCode, call ->
        val context = fragment.requireContext()
        Toast.makeText(context, describe(permissionArray) + "，请在设置中开启", Toast.LENGTH_LONG).show()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(intent, requestCode)
        call?.onCall(true)
    }

    /** Says how many pictures may be picked when the limit is hit; other limits keep the picker's own text. */
    class MeOnSelectLimitTipsListener : OnSelectLimitTipsListener {
        override fun onSelectLimitTips(context: Context, media: LocalMedia?, config: SelectorConfig, limitType: Int): Boolean {
            if (limitType != SelectLimitType.SELECT_MAX_SELECT_LIMIT) return false
            Toast.makeText(context, "最多只能选择${config.maxSelectNum}张图片", Toast.LENGTH_SHORT).show()
            return true
        }
    }

    private fun describe(permissions: Array<out String>?): String = when {
        permissions?.any { it.contains("CAMERA") } == true -> "相机权限说明：用于拍摄照片"
        else -> "存储权限说明：用于读取相册中的图片"
    }

    /** Writes the centred square of src to dest; returns its side in pixels. */
    private fun cropSquare(context: Context, src: Uri, dest: Uri): Int {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(src).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= CROP_MAX_SIZE) sample *= 2
        val decoded = resolver.openInputStream(src).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IllegalArgumentException("not a picture: $src")
        val degree = resolver.openInputStream(src).use { input ->
            if (input == null) 0 else ExifInterface(input).rotationDegrees
        }
        val side = Math.min(decoded.width, decoded.height)
        val scale = Math.min(1f, CROP_MAX_SIZE.toFloat() / side)
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postRotate(degree.toFloat())
        }
        val square = Bitmap.createBitmap(decoded, (decoded.width - side) / 2, (decoded.height - side) / 2, side, side, matrix, true)
        resolver.openOutputStream(dest).use { output ->
            if (output == null || !square.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
                throw IllegalStateException("cannot write $dest")
            }
        }
        return square.width
    }
}
