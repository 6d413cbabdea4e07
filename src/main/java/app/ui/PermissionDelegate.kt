/*
 * Turns runtime permission results into a per-permission state map and reports them through
 * callbackHolder, always in the order onGranted, onDenied, onDismiss. onRequestPermissionsResult
 * classifies each answer as granted, denied or forbidden. If any permission is forbidden, it shows
 * a dialog instead of reporting. onActivityResult handles the return from the settings screen: it
 * rechecks every known permission and then reports. Only these two result hooks do any work; the
 * lifecycle hooks are empty.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.common.AppPreferences
import app.common.LogUtils
import com.telnovan.cam.cartoon.R
import executor.AppExecutor
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import ui.CommonAlertDialog

/**
 * Results whose request code matches neither requestCode nor settingsRequestCode are ignored, so
 * the codes used to launch the request and the settings screen must match these values.
 */
class PermissionDelegate(
    val activity: AppCompatActivity,
    val listener: PermissionCallback,
    val requestCode: Int = 1000,
    val settingsRequestCode: Int = 1001
) : ActivityStateListener {

    /**
     * Through callbackHolder, an empty array never reaches onGranted or onDenied, and onDismiss
     * ends each reported result.
     */
    interface PermissionCallback {
        fun onDismiss()
        fun onGranted(permissions: Array<String>)
        fun onDenied(permissions: Array<String>)
    }

    // 1：同意，0：拒绝，-1：永久拒绝
    val permissionResults = mutableMapOf<String, Int>()
    /**
     * Callers assign delegate on this holder before a request. onDismiss clears it, so it must be
     * set again for every new request.
     */
    val callbackHolder = ForwardingPermissionCallback()

    override fun onCreate() {}

    override fun onStart() {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onFinish() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == settingsRequestCode) {
            // HotLaunchAdTask(false) is scheduled to run 500 ms after the return from settings.
            AppExecutor.runDelayed(500L, HotLaunchAdTask(false))
            LogUtils.log("permission_delegate", "从系统设置页返回，判断用户是否给了全部权限")
            // Every stored key is rechecked, including keys left over from earlier requests. After
            // this loop each value is 1 or 0, never -1.
            for (permission in permissionResults.keys) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log("permission_delegate", "权限（${permission}）：同意权限")
                    permissionResults[permission] = 1
                } else {
                    LogUtils.log("permission_delegate", "权限（${permission}）：权限不同意")
                    permissionResults[permission] = 0
                }
            }
            // An empty map passes all(). The granted array is then empty, so the forwarder drops
            // it and only onDismiss reaches the delegate.
            if (permissionResults.values.all { it == 1 }) {
                LogUtils.log("permission_delegate", "全部权限同意")
                callbackHolder.onGranted(permissionResults.keys.toTypedArray())
                callbackHolder.onDismiss()
            } else {
                val grantedPermissions = permissionResults.filter { it.value == 1 }.keys
                // After the recheck, value != 1 means exactly the entries stored as 0.
                val deniedPermissions = permissionResults.filter { it.value != 1 }.keys
                LogUtils.log("permission_delegate", "部分权限不同意：${deniedPermissions.joinToString(separator = ",")}")
                callbackHolder.onGranted(grantedPermissions.toTypedArray())
                callbackHolder.onDenied(deniedPermissions.toTypedArray())
                callbackHolder.onDismiss()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        // grantResults is read at the same index as permissions, so the two arrays are expected to
        // have the same length.
        LogUtils.log("permission_delegate", "同意权限：" + permissions.filterIndexed { index, _ -> grantResults[index] == PackageManager.PERMISSION_GRANTED}.joinToString())

        for (i in permissions.indices) {
            val permission = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("permission_delegate", "权限（${permission}）：同意权限")
                permissionResults[permission] = 1
            } else {
                // A denial that still allows a rationale counts as an ordinary denial (0).
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                ) {
                        LogUtils.log("permission_delegate", "权限（${permission}）：普通拒绝")
                        permissionResults[permission] = 0
                    } else {
                        // Per-permission counter that grows by one on each denial without a
                        // rationale. The value is read before the increment: stored 0 gives 0,
                        // and 1 or more gives -1.
                        val key = "p_r_f_" + permission
                        // The counter is stored in preferences under the permission's name, so it
                        // persists across launches.
                        val firstTime = AppPreferences.instance.prefs.getInt(key, 0)

                        AppPreferences.instance.prefs.edit()
                            .putInt(key, firstTime + 1)
                            .apply()

                        // Example: the first denial without a rationale reads 0 and records 0. The
                        // second reads 1 and records -1, which leads to the settings dialog.
                        if (firstTime == 0) {
                            LogUtils.log("permission_delegate", "权限（${permission}）：永久拒绝权限，且是第一次，当成普通拒绝")
                            permissionResults[permission] = 0
                        } else {
                            LogUtils.log("permission_delegate", "权限（${permission}）：永久拒绝权限，但不是第一次")
                            permissionResults[permission] = -1
                        }
                    }
            }
        }

        // This test looks only at this request's grantResults, but onGranted receives every key in
        // the map, including keys from earlier requests. An empty grantResults also takes this
        // branch.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            LogUtils.log("permission_delegate", "全部权限同意")
            callbackHolder.onGranted(permissionResults.keys.toTypedArray())
            callbackHolder.onDismiss()
        } else {
            // The check covers the whole map, so a -1 left from an earlier request also leads to
            // the dialog.
            if (permissionResults.values.none { it == -1 }) {
                LogUtils.log("permission_delegate", "拒绝部分权限，都没有选择“禁止访问”，直接返回结果")
                val grantedPermissions = permissionResults.filter { it.value == 1 }.keys
                // Here only entries stored as 0 count as denied, while -1 entries take the dialog
                // branch instead.
                val deniedPermissions = permissionResults.filter { it.value == 0 }.keys
                LogUtils.log("permission_delegate", "部分权限不同意：${deniedPermissions.joinToString()}")
                callbackHolder.onGranted(grantedPermissions.toTypedArray())
                callbackHolder.onDenied(deniedPermissions.toTypedArray())
                callbackHolder.onDismiss()
            } else {
                LogUtils.log("permission_delegate", "拒绝的权限，用户有选择“禁止访问”，需要弹自定义弹窗确认")
                // This branch calls no callbackHolder method. The delegate stays set until a later
                // result reaches onDismiss.
                val appName = activity.getString(R.string.app_name)
                val forbiddenPermissions = permissionResults.filter { it.value == -1 }.keys
                val permissionSet = mutableSetOf<String>()

                // READ and WRITE external storage both collapse to WRITE_EXTERNAL_STORAGE, so
                // storage is named once. Example: {READ, WRITE, CAMERA} gives {WRITE, CAMERA}.
                // Other permissions are left out of the text.
                forbiddenPermissions.forEach { permission ->
                    when (permission) {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        Manifest.permission.CAMERA -> permissionSet.add(Manifest.permission.CAMERA)
                        Manifest.permission.READ_MEDIA_IMAGES -> permissionSet.add(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                }

                // PermissionLabelMapper turns each collected permission into its localized label,
                // and the labels are joined with ", ".
                val permissionsStr = permissionSet.joinToString(separator = ", ", transform = PermissionLabelMapper(this))

                // The tip string is formatted with the app name first and the label list second.
                val goToSetting =
                    activity.getString(R.string.go_to_setting_tip, appName, permissionsStr)

                LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
                // The flag is set before the dialog is shown.
                HotLaunchState.protecting = true

                val cancelText = activity.getString(R.string.not_now)
                val okText = activity.getString(R.string.go_to_settings)
                CommonAlertDialog(
                    activity,
                    null,
                    goToSetting,
                    okText,
                    cancelText,
                    SettingsDialogListener(this)
                ).apply {
                    // The dialog can be dismissed with back or with a tap outside, as well as with
                    // its two buttons.
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
            }
        }
    }

    /**
     * Relays results to delegate. It forwards only non-empty arrays and detaches delegate after
     * onDismiss.
     */
    class ForwardingPermissionCallback : PermissionCallback {
        var delegate: PermissionCallback? = null

        override fun onDismiss() {
            // delegate is read before it is cleared, so the current delegate still gets this
            // onDismiss. Later calls reach nobody until delegate is assigned again.
            delegate?.onDismiss()
            delegate = null
        }

        override fun onGranted(permissions: Array<String>) {
            if (permissions.isNotEmpty()) {
                delegate?.onGranted(permissions)
                LogUtils.log("permission_delegate", "同意的权限不为0，回调")
            } else {
                LogUtils.log("permission_delegate", "同意的权限为0，不回调")
            }
        }

        override fun onDenied(permissions: Array<String>) {
            if (permissions.isNotEmpty()) {
                delegate?.onDenied(permissions)
                LogUtils.log("permission_delegate", "不同意的权限不为0，回调")
            } else {
                LogUtils.log("permission_delegate", "不同意的权限为0，不回调")
            }
        }
    }

}
