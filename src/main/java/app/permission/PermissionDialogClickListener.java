/*
 * Handles a click on the dialog a PermissionDelegate shows about permissions. The positive button
 * (which == -1, DialogInterface.BUTTON_POSITIVE) opens this app's system details settings page for
 * a result, using the delegate's settings request code. Any other button splits the delegate's
 * permissionStates into entries equal to 1 and all others, logs the second group, and reports both
 * groups and completion to the delegate's callback holder. The dialog is dismissed in both
 * branches.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.collections.q_2;

import com.google.android.play.core.assetpacks.c2_2;

import app.common.d0_2;

import app.monitor.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Delegate that supplies the activity, request code, state map and callback holder this
     * listener acts on; it is set once by the constructor.
     */
    public final PermissionDelegate fragment;

    public PermissionDialogClickListener(PermissionDelegate permissionDelegate) {
        this.fragment = permissionDelegate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionDelegate permissionDelegate = this.fragment;
        d0_2.h(permissionDelegate, "this$0");
        if (which == -1) {
            // Positive button: open the app's system settings page
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", c2_2.l().getPackageName(), null));
            // If the settings screen fails to start, the exception is only printed; no callback
            // fires in this branch and the dialog is still dismissed below.
            try {
                permissionDelegate.activity.startActivityForResult(intent, permissionDelegate.settingsRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.Companion.writeLog$default(Logger.companion, "permission_delegate", "拒绝部分权限，都有选择“禁止访问”，但直接关闭询问弹窗，直接返回结果", false, 0, false, 28);
            Map<String, Integer> states = permissionDelegate.permissionStates;
            Map<String, Integer> linkedHashMap = new LinkedHashMap<>();
            // LinkedHashMap keeps the iteration order of permissionStates, so both arrays follow
            // the map's order. For example, states {A=1, B=0, C=2} give granted [A] and denied [B,
            // C].
            for (Map.Entry<String, Integer> entry : states.entrySet()) {
                if (((Number) entry.getValue()).intValue() == 1) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            Collection<String> granted = linkedHashMap.keySet();
            Map<String, Integer> states2 = permissionDelegate.permissionStates;
            Map<String, Integer> linkedHashMap2 = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry2 : states2.entrySet()) {
                if (((Number) entry2.getValue()).intValue() != 1) {
                    linkedHashMap2.put(entry2.getKey(), entry2.getValue());
                }
            }
            Collection<String> denied = linkedHashMap2.keySet();
            Logger.Companion.writeLog$default(Logger.companion, "permission_delegate", android.support.v4.media.d.c("部分权限不同意：").append(q_2.e0(denied, ",", null, null, 0, null, null, 62)).toString(), false, 0, false, 28);
            // Granted is reported first, then denied, then onCompleted; either array may be empty.
            permissionDelegate.callbackHolder.onPermissionsGranted((String[]) granted.toArray(new String[0]));
            permissionDelegate.callbackHolder.onPermissionsDenied((String[]) denied.toArray(new String[0]));
            permissionDelegate.callbackHolder.onCompleted();
        }
        dialog.dismiss();
    }
}
