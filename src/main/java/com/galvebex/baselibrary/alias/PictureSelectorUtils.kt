/*
 * Wraps the PictureSelector builder in static helpers that pick images from the gallery, take a
 * photo and show images full screen. Both gallery helpers go through selectImageForPictureSelector
 * and differ only in the selection limit, the crop flag and whether earlier picks are preselected.
 * The gallery and camera flows share the engines and listeners held by PictureSelectorEngine. Each
 * flow reports picks asynchronously through forResult to a Kotlin lambda that receives the result
 * list. A null result or a cancel never reaches that lambda.
 */
package com.galvebex.baselibrary.alias

import android.content.Context

import cn.dranerex.school.utils.PictureSelectorEngine

import com.galvebex.baselibrary.utils.Debuger
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.util.ArrayList

class PictureSelectorUtils {
    companion object{
        /**
         * 无裁切多选图片
         */
        fun selectMultipleImage(
            context: Context,
            selectNum: Int,
            selectData: ArrayList<LocalMedia>?,
            resultCallback: (images: ArrayList<LocalMedia>) -> Unit
        ) {
            // Passes false for crop, so up to selectNum images can be picked with no crop step,
            // and selectData marks the items already chosen.
            selectImageForPictureSelector(context, selectNum, false, selectData, resultCallback)
        }

        /**
         * 裁切（正方形）单选图片
         */
        fun selectSingleImageWithSquareCrope(
            context: Context,
            resultCallback: (images: ArrayList<LocalMedia>) -> Unit
        ) {
            // Fixes the limit at one and turns cropping on; null means no earlier selection is
            // restored.
            selectImageForPictureSelector(context, 1, true, null, resultCallback)
        }

        /**
         * Builds an image-only gallery session in which the crop engine is attached only when
         * isCrop is true. Compression, camera interception, limit tips and the permission
         * listeners are attached on every call. The select mask and album count sync are switched
         * on, and selectNum caps how many images can be picked.
         */
        fun selectImageForPictureSelector(
            context: Context,
            selectNum: Int,
            isCrop: Boolean,
            selectData: ArrayList<LocalMedia>?,
            resultCallback: (images: ArrayList<LocalMedia>) -> Unit
        ) {
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(if (isCrop) PictureSelectorEngine.cropFileEngine else null)
                .setCompressEngine(PictureSelectorEngine.compressFileEngine)
                .setCameraInterceptListener(PictureSelectorEngine.customCameraEvent)
                .setSelectLimitTipsListener(PictureSelectorEngine.MeOnSelectLimitTipsListener())
                .setPermissionDescriptionListener(PictureSelectorEngine.permissionDescriptionListener)
                .setPermissionDeniedListener(PictureSelectorEngine.permissionDeniedListener)
                .isPageSyncAlbumCount(true)
                .isDisplayCamera(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(selectNum)
                .setSelectedData(selectData)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Logs the path of each picked item, then hands the same list to
                    // resultCallback; a null result skips both steps.
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        result?.let {
                            for (media in it) {
                                Debuger.print("result - " + media?.path)
                            }
                            resultCallback.invoke(it)
                        }
                    }

                    // Cancelling does nothing here, so resultCallback is not invoked.
                    override fun onCancel() {

                    }
                })
        }

        /**
         * Opens the camera for a single photo with only the shared camera interceptor, and no
         * image, crop or compress engine. Results reach resultCallback the same way as in the
         * gallery flow.
         */
        fun openCamera(context: Context, resultCallback: (images: ArrayList<LocalMedia>) -> Unit) {
            PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(PictureSelectorEngine.customCameraEvent)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        result?.let {
                            for (media in it) {
                                Debuger.print("result - " + media?.path)
                            }
                            resultCallback.invoke(it)
                        }

                    }

                    override fun onCancel() {

                    }
                })
        }

        /**
         * 显示大图
         */
        fun showBrownImages(context: Context, index:Int, images: List<LocalMedia?>){
            // Opens at index. An ArrayList is passed as is, and any other list is copied into one.
            PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(object : OnExternalPreviewEventListener{
                    // Deletions made during preview are ignored, and the caller's images list is
                    // not touched here.
                    override fun onPreviewDelete(position: Int) {
                    }

                    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                        return false
                    }

                })
                .startActivityPreview(index, false, (images as? ArrayList<LocalMedia>) ?: (ArrayList(images) as ArrayList<LocalMedia>))
        }

        fun selectImage(context: Context){

        }
    }
}
