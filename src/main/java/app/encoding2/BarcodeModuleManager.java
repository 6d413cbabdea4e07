/*
 * Sets up barcode module state for one Context. The constructor records the package and version
 * names and runs Initializer.initialize(). It then schedules two tasks on the shared
 * common.TaskExecutor: one runs a ModuleLoadCallable bound to this object, and the other calls the
 * callback's getValue. Finally it looks up moduleName in the static moduleNames map and, only on a
 * hit, stores the value from DynamiteModule.b as moduleVersion.
 */
package app.encoding2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class BarcodeModuleManager {
    @Nullable
    public static ClientInfo sharedInstance;
    public final String moduleName;
    public final String packageName;
    public final String versionName;
    public final common.ValueProvider callback;
    public final DetectorOptions options;

    public final Task checkTask;
    public final Task loadTask;
    public final int moduleVersion;
    public final Map loadedModules;
    public static final ModuleNameMap moduleNames;

    static {
        // One key/value pair: module name and its Dynamite module name.
        Object[] moduleEntries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
        // A null key or value here would fail class initialization with NullPointerException
        // before the map is built.
        Objects.requireNonNull(moduleEntries[0]);
        Objects.requireNonNull(moduleEntries[1]);
        moduleNames = new ArrayModuleNameMap(moduleEntries, 1);
    }

    public BarcodeModuleManager(Context context, common.ValueProvider callback, DetectorOptions options, String moduleName) {
        super();
        this.loadedModules = new HashMap();
        this.packageName = context.getPackageName();
        this.versionName = common.AppInfo.getVersionName(context);
        this.callback = callback;
        this.options = options;
        Initializer.initialize();
        this.moduleName = moduleName;
        Task loadTask = common.TaskExecutor.getInstance().schedule(new ModuleLoadCallable(this));
        this.loadTask = loadTask;
        this.checkTask = common.TaskExecutor.getInstance().schedule(callback::getValue);
        int version = -1;
        ModuleNameMap names = BarcodeModuleManager.moduleNames;
        // On a hit, get is called twice: once for this test and once more for the name passed to
        // DynamiteModule.b, so moduleVersion stays -1 for any unmapped moduleName.
        boolean hasModule = names.get(moduleName) != null;
        if(hasModule) {
            version = DynamiteModule.b(context, ((String)names.get(moduleName)));
        }
        this.moduleVersion = version;
    }
}
