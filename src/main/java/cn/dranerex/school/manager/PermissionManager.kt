/*
 * Wraps single-permission requests made through XXPermissions. Each public helper supplies one
 * permission and a refusal message to setDevicePermission, which runs the request. The callback
 * runs only when everything is granted; any other outcome shows a short toast, so callers get no
 * signal beyond that message.
 */
package cn.dranerex.school.manager

import android.content.Context

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galvebex.baselibrary.utils.ToastUtils

class PermissionManager {
    companion object {
        fun storagePermission(context: Context, callback: () -> Unit) {
            // Storage is requested as MANAGE_EXTERNAL_STORAGE, the all-files access permission.
            setDevicePermission(context, Permission.MANAGE_EXTERNAL_STORAGE, "已拒绝获取读写sd卡权限", callback)
        }
        fun locationPermission(context: Context, callback: () -> Unit) {
            setDevicePermission(context, Permission.ACCESS_FINE_LOCATION, "已拒绝获取定位权限", callback)
        }

        fun cameraPermission(context: Context, callback: () -> Unit) {
            setDevicePermission(context, Permission.CAMERA, "已拒绝获取相机权限", callback)
        }

        fun contactPermission(context: Context, callback: () -> Unit) {
            setDevicePermission(context, Permission.READ_CONTACTS, "已拒绝获取联系人权限", callback)
        }

        fun setDevicePermission(
                context: Context,
                type: String,
                refuseString: String,
                callback: () -> Unit
        ) {
            XXPermissions.with(context)
                .permission(type)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // On a partial grant allGranted is false, so the refusal toast is shown
                        // and callback is not run.
                        if (allGranted) {
                            callback()
                        } else {
                            ToastUtils.showShort(refuseString)
                        }
                    }
                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        super.onDenied(permissions, doNotAskAgain)
                        // When doNotAskAgain is true the request cannot prompt again, so the
                        // message sends the user to system settings.
                        if (doNotAskAgain) {
                            ToastUtils.showShort("$refuseString，请到系统设置里打开权限")
                        } else {
                            ToastUtils.showShort(refuseString)
                        }
                    }
                })
        }
    }
}
