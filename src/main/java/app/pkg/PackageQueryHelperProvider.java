/*
 * Process-wide lazy holder for one PackageQueryHelper: the first call creates it, and later calls
 * return the same object whatever context they pass.
 */
package app.pkg;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PackageQueryHelperProvider {
    @Nullable
    public PackageQueryHelper helper = null;
    public static PackageQueryHelperProvider instance = new PackageQueryHelperProvider();

    @NonNull
    public static PackageQueryHelper getPackageQueryHelper(@NonNull Context context) {
        PackageQueryHelperProvider packageQueryHelperProvider = instance;
        PackageQueryHelper packageQueryHelper;
        // Locking the shared instance stops two threads from each creating a helper.
        synchronized (packageQueryHelperProvider) {
            if (packageQueryHelperProvider.helper == null) {
                // The application context is preferred so the helper does not keep a shorter-lived
                // context; the given context is used only if it has none.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                packageQueryHelperProvider.helper = new PackageQueryHelper(context);
            }
            packageQueryHelper = packageQueryHelperProvider.helper;
        }
        return packageQueryHelper;
    }
}
