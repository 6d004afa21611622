/*
 * Extension helpers for activities and fragments. They show centred toasts, show a themed hint
 * dialog whose text depends on a type code, and open a system file picker once read permission is
 * granted. On API 33 and above the picker flow asks for image-media permission, and on older
 * versions for external storage read. If permission is denied, it shows the dialog with code
 * 12345. If no app can handle the pick intent, it shows a toast instead.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livecore.utils.ToastCompat
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

fun Activity.showToastMessage(message: String) {
    // Empty or null text is dropped before any thread hop.
    if (TextUtils.isEmpty(message)) {
        return
    }
    // Posting to the UI thread lets callers use this from background threads. The finishing and
    // destroyed checks run inside the block, when the toast is actually shown.
    runOnUiThread {
        if (!this.isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}
fun Activity.showToastMessage(resId: Int) {
    // The resource lookup runs on the calling thread, before the UI-thread post.
    val message: String = resources.getString(resId)
    showToastMessage(message)
}

fun Activity.showSystemSettingDialog(type: Int) {
    // Only a finishing activity suppresses the dialog.
    if (!this.isFinishing) {
        ThemeMaterialDialogBuilder(this)
                .title(getString(R.string.live_sweet_hint))
                .content(mapType2String(this, type))
                .positiveText(getString(R.string.live_quiz_dialog_confirm))
                .onPositive { dialog: MaterialDialog, _: DialogAction? -> dialog.dismiss() }
                .canceledOnTouchOutside(true)
                .build().show()
    }
}

// 12345 marks a missing storage permission
private fun mapType2String(context: Context, type: Int): String {
    // Any type other than 12345 gives empty dialog content.
    return when (type) {
        12345 -> {
            context.getString(R.string.live_no_write_permission)
        }
        else -> {
            ""
        }
    }
}

/**
 * When withFragment is true, the result goes to this fragment's onActivityResult; otherwise it
 * goes to the host activity's.
 */
fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    AppPermissions.newPermissions(activity)
            .request(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted!!) {
                    val target = Intent(Intent.ACTION_GET_CONTENT)
                    // A wildcard MIME type with CATEGORY_OPENABLE offers files of any type that
                    // can be opened as a stream.
                    target.type = "*/*"
                    target.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        if (withFragment) {
                            startActivityForResult(target, requestCode)
                        } else {
                            // If the fragment has no activity, nothing is launched.
                            activity?.startActivityForResult(target, requestCode)
                        }
                    } catch (e: ActivityNotFoundException) {
                        activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
                    }
                } else {
                    // Denial opens the permission hint dialog instead of the picker.
                    activity?.showSystemSettingDialog(12345)
                }
            }
}
