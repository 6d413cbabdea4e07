/*
 * Turns the results of runtime permission requests into callbacks. The activity's results must be
 * forwarded to onRequestPermissionsResult and onActivityResult. Each permission is recorded in
 * permissionStates as granted (1), denied (0) or permanently denied (-1), and the first permanent
 * denial of a permission still counts as 0. If any -1 remains, a dialog offers the app's system
 * settings page, and on return every recorded permission is re-checked and reported again. All
 * reports pass through CallbackHolder, which drops empty lists and forgets its callback after
 * onCompleted.
 */
package app.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import hotlaunch.HotLaunchAdTask
import hotlaunch.HotLaunchState
import app.dialog.CommonAlertDialog
import executor.AppExecutor
import app.common.LogUtils
import app.common.SheepPreferences
import com.telnovan.cam.cartoon.R

@SuppressLint("StaticFieldLeak", "StringFormatInvalid")
class PermissionDelegate(
    val activity: AppCompatActivity,
    val callback: PermissionCallback,
    val requestCode: Int = 1000,        // 原生权限申请回调码
    val settingsRequestCode: Int = 1001 // 跳转系统设置页的回调码
) : ActivityLifecycleListener {
    /**
     * Nothing in this class clears this map, so keys from earlier requests stay and are included
     * in later summaries.
     */
    val permissionStates = mutableMapOf<String, Int>() // 1 同意，0 拒绝，-1 永久拒绝
    /**
     * Every result below is reported through this holder; see CallbackHolder for which calls it
     * passes on.
     */
    val callbackHolder = CallbackHolder()

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results under any other request code are ignored, so the permission request must use
        // requestCode.
        if (requestCode == this.requestCode) {
            // This first pass only builds the log line; the states are set by the second loop.
            val grantedList = mutableListOf<String>()
            for ((i, permission) in permissions.withIndex()) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permission)
                }
            }
            LogUtils.log(
                TAG,
                "同意权限：${grantedList.joinToString()}"
            )

            for ((i, permission) in permissions.withIndex()) {
                val result = grantResults[i]
                // Order matters: granted is checked first. For a denial, a true rationale result
                // means the app may still ask again, and false is treated as a permanent denial.
                when {
                    // 同意
                    result == PackageManager.PERMISSION_GRANTED -> {
                        LogUtils.log(
                            TAG,
                            "权限（$permission）：同意权限"
                        )
                        permissionStates[permission] = 1
                    }
                    // 拒绝，但不是永久拒绝权限
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    ) -> {
                        LogUtils.log(
                            TAG,
                            "权限（$permission）：普通拒绝"
                        )
                        permissionStates[permission] = 0
                    }
                    // 拒绝，永久拒绝权限
                    else -> {
                        // 记录永久拒绝的次数
                        val firstTime =
                            SheepPreferences.getInstance().prefs.getInt("p_r_f_$permission", 0)
                        // The stored value counts earlier hits of this branch for the permission.
                        // With 0 earlier hits it is marked 0, and with 1 or more it is marked -1.
                        SheepPreferences.getInstance().prefs.edit()
                            .putInt("p_r_f_$permission", firstTime + 1)
                            .apply()
                        // continue skips the -1 assignment. Nothing in this class resets the
                        // stored counter, so once it is above 0, every later permanent denial of
                        // that permission is -1.
                        if (firstTime == 0) {
                            LogUtils.log(
                                TAG,
                                "权限（$permission）：永久拒绝权限，且是第一次，当成普通拒绝"
                            )
                            permissionStates[permission] = 0
                            continue
                        }
                        LogUtils.log(
                            TAG,
                            "权限（$permission）：永久拒绝权限，但不是第一次"
                        )
                        permissionStates[permission] = -1
                    }
                }
            }
            // 所有权限都同意了，直接返回
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Reached only when grantResults is non-empty and every entry is granted; all()
                // alone would be true for an empty array, which instead falls through to the
                // checks below.
                LogUtils.log(
                    TAG,
                    "全部权限同意"
                )
                callbackHolder.onPermissionsGranted(permissionStates.keys.toTypedArray())
                callbackHolder.onCompleted()
                return
            }
            // 有拒绝的权限，但都没有选择“禁止访问”
            if (permissionStates.values.none { it == -1 }) {
                // With no -1 anywhere in the map, including keys left from earlier requests,
                // results are reported at once and no dialog is shown.
                LogUtils.log(
                    TAG,
                    "拒绝部分权限，都没有选择“禁止访问”，直接返回结果"
                )
                val grantedPermissions =
                    permissionStates.filterValues { it == 1 }.keys
                // Only 0 entries count as denied here; since no -1 exists, that is every key not
                // granted.
                val deniedPermissions =
                    permissionStates.filterValues { it == 0 }.keys
                LogUtils.log(
                    TAG,
                    "部分权限不同意：${deniedPermissions.joinToString()}"
                )
                callbackHolder.onPermissionsGranted(grantedPermissions.toTypedArray())
                callbackHolder.onPermissionsDenied(deniedPermissions.toTypedArray())
                callbackHolder.onCompleted()
            } else {
                LogUtils.log(
                    TAG,
                    "拒绝的权限，用户有选择“禁止访问”，需要弹自定义弹窗确认"
                )
                // 弹自定义弹窗
                val appName = activity.getString(R.string.app_name)
                // A set removes duplicate labels: READ and WRITE external storage both map to
                // WRITE_EXTERNAL_STORAGE, so storage is named once. Any -1 permission outside
                // these cases adds no label.
                val permissionLabelSet = mutableSetOf<String>()
                permissionStates.filterValues { it == -1 } // 只处理永久拒绝的权限
                    .keys.forEach { perm ->
                    when (perm) {
                        Manifest.permission.CAMERA -> {
                            permissionLabelSet.add(Manifest.permission.CAMERA)
                        }

                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            permissionLabelSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }

                        Manifest.permission.READ_MEDIA_IMAGES -> {
                            permissionLabelSet.add(Manifest.permission.READ_MEDIA_IMAGES)
                        }
                    }
                }
                // Example: CAMERA and READ_MEDIA_IMAGES become the camera label and the storage
                // label, joined by ", ".
                val permissionText =
                    permissionLabelSet.joinToString(", ", transform = PermissionLabelFunction(this))
                // go_to_setting_tip is formatted with the app name as the first argument and the
                // joined labels as the second.
                val message =
                    activity.getString(R.string.go_to_setting_tip, appName, permissionText)
                LogUtils.log("HotLaunchAdManager", "热启动：启用热启动广告保护")
                // Set before the dialog is shown; onActivityResult later posts
                // HotLaunchAdTask(false) after returning from settings.
                HotLaunchState.protectEnabled = true
                val dialog = CommonAlertDialog(
                    activity, null, message,
                    activity.getString(R.string.go_to_settings),
                    activity.getString(R.string.not_now),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Only BUTTON_POSITIVE opens settings; every other which value,
                            // including the negative button, is handled as "not now".
                            if (which == DialogInterface.BUTTON_POSITIVE) onLeftButtonClick(which) else onRightButtonClick(which)
                        }

                        fun onLeftButtonClick(which: Int) {
                            // On success nothing is reported here; results come later through
                            // onActivityResult with settingsRequestCode. On failure both arrays
                            // are empty, and CallbackHolder drops them, so only onCompleted
                            // reaches the callback.
                            activity.startSafely(
                                Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)
                                ),
                                settingsRequestCode
                            ) {
                                // 跳转失败，直接返回
                                callbackHolder.onPermissionsGranted(arrayOf())
                                callbackHolder.onPermissionsDenied(arrayOf())
                                callbackHolder.onCompleted()
                            }
                        }

                        fun onRightButtonClick(which: Int) {
                            // 关闭，直接返回
                            callbackHolder.onPermissionsGranted(permissionStates.filterValues { it == 1 }.keys.toTypedArray())
                            // Reports every key not granted as denied.
                            callbackHolder.onPermissionsDenied(permissionStates.filterValues { it != 1 }.keys.toTypedArray())
                            callbackHolder.onCompleted()
                        }
                    }
                )
                dialog.setCancelable(true) // 设置是否可以按返回键关闭
                dialog.setCanceledOnTouchOutside(true) // 设置是否可以点击外部关闭
                dialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == settingsRequestCode) {
            // Posted with a 500 ms delay on every return from settings, whatever the result code.
            AppExecutor.postDelayed(500L, HotLaunchAdTask(false))
            LogUtils.log(
                TAG,
                "从系统设置页返回，判断用户是否给了全部权限"
            )
            // Every recorded key is re-checked, so any -1 entry becomes 1 or 0; resultCode and
            // data are not used.
            for (permission in permissionStates.keys) {
                val result = ContextCompat.checkSelfPermission(activity, permission)
                if (result == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.log(
                        TAG,
                        "权限（$permission）：同意权限"
                    )
                    permissionStates[permission] = 1
                } else {
                    LogUtils.log(
                        TAG,
                        "权限（$permission）：权限不同意"
                    )
                    permissionStates[permission] = 0
                }
            }
            // 所有权限都同意了，直接返回
            if (permissionStates.values.all { it == 1 }) {
                // all() is true on an empty map, so with no recorded keys this reports an empty
                // grant, which CallbackHolder drops, followed by onCompleted.
                LogUtils.log(
                    TAG,
                    "全部权限同意"
                )
                callbackHolder.onPermissionsGranted(permissionStates.keys.toTypedArray())
                callbackHolder.onCompleted()
            } else {
                // 有不同意的权限
                val grantedPermissions =
                    permissionStates.filterValues { it == 1 }.keys
                // Any state other than 1 counts as denied; after the loop above, that is exactly
                // the 0 entries.
                val deniedPermissions =
                    permissionStates.filterValues { it != 1 }.keys
                LogUtils.log(
                    TAG,
                    "部分权限不同意：${deniedPermissions.joinToString(",")}"
                )
                callbackHolder.onPermissionsGranted(grantedPermissions.toTypedArray())
                callbackHolder.onPermissionsDenied(deniedPermissions.toTypedArray())
                callbackHolder.onCompleted()
            }
        }
    }

    /**
     * These lifecycle hooks are required by ActivityLifecycleListener and do nothing here.
     */
    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onCreate() {
    }

    override fun onFinish() {
    }

    /**
     * Forwards only non-empty lists. onCompleted forwards and then sets callback to null, so later
     * calls reach nothing until a callback is assigned again.
     */
    class CallbackHolder : PermissionCallback {
        var callback: PermissionCallback? = null
        override fun onCompleted() {
            callback?.onCompleted()
            if (callback != null) {
                callback = null
            }
        }

        override fun onPermissionsGranted(permissionsGranted: Array<String>) {
            // An empty array is logged and dropped, so the callback can receive onCompleted
            // without either list call.
            if (permissionsGranted.isNotEmpty()) {
                callback?.onPermissionsGranted(permissionsGranted)
                LogUtils.log(TAG, "同意的权限不为0，回调")
            } else {
                LogUtils.log(TAG, "同意的权限为0，不回调")
            }
        }

        override fun onPermissionsDenied(permissionsDenied: Array<String>) {
            if (permissionsDenied.isNotEmpty()) {
                callback?.onPermissionsDenied(permissionsDenied)
                LogUtils.log(TAG, "不同意的权限不为0，回调")
            } else {
                LogUtils.log(TAG, "不同意的权限为0，不回调")
            }
        }

    }

    /**
     * On every reporting path above, onPermissionsGranted comes before onPermissionsDenied, and
     * onCompleted comes last.
     */
    interface PermissionCallback {
        fun onCompleted()
        fun onPermissionsGranted(permissionsGranted: Array<String>)
        fun onPermissionsDenied(permissionsDenied: Array<String>)
    }

    companion object {
        private const val TAG = "permission_delegate"
    }
}

/** Starts [intent] for a result; [onFailed] runs when no activity can handle it. */
private fun Activity.startSafely(intent: Intent, requestCode: Int, onFailed: () -> Unit) {
    // Any exception from startActivityForResult, not only a missing handler, triggers onFailed,
    // and the exception itself is discarded.
    try {
        startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        onFailed()
    }
}
