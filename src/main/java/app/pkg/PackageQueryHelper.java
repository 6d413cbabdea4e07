/*
 * Thin wrapper over the PackageManager of a stored Context for looking up application info,
 * package info and labels, plus a check whether the current binder caller is an instant app.
 * Lookups of unknown packages throw NameNotFoundException.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.NonNull;

import app.util.SdkVersions;

public class PackageQueryHelper {
    @NonNull
    public final Context context;

    public PackageQueryHelper(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public ApplicationInfo getApplicationInfo2(@NonNull String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, i);
    }

    @NonNull
    public CharSequence getApplicationLabel2(@NonNull String str) throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is resolved first with flags 0, because the label is read from it.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(str, 0));
    }

    @NonNull
    public PackageInfo getPackageInfo2(@NonNull String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, i);
    }

    public boolean isCallerInstantApp() {
        // A caller from another uid is checked by its package name, which needs Oreo or later;
        // older releases or a uid with no name give false. Calls from this process's own uid are
        // answered by InstantApps for the context.
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            if (SdkVersions.isAtLeastOreo()) {
                String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
                if (nameForUid != null) {
                    return this.context.getPackageManager().isInstantApp(nameForUid);
                }
            }
            return false;
        }
        return InstantApps.isInstantApp(this.context);
    }
}
