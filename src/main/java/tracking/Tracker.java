/*
 * Entry point of the statistics tracking, reached through the lazily created singleton from
 * getInstance. init must run first. It stores the application, context and config, points the
 * static fields of EventStore and EventUploader at the provider and endpoints, and starts a serial
 * background cleanup and upload. It also creates the event dispatcher and the attribution
 * listener, then sends a launch event. The factory methods hand out event objects wired with that
 * config. The attribution getters return values cached in UseInfo and fall back to shared
 * preferences.
 */
package tracking;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.galnovel.statistics.db.DatabaseProvider;

import attribution.ChannelUseType;
import attribution.ConversionListener;
import attribution.UseInfo;
import attribution.UseType;
import config.Config;
import config.Listener;
import core.AppState;
import app.tracking.Prefs;
import payload.LaunchPayload;
import upload.EventConfig;
import upload.EventDispatcher;
import upload.PayloadSender;
import upload.RecordUploader;

public class Tracker {

    public static Tracker instance;
    public Config config;
    public ConversionListener resolver;
    public Listener eventListener;
    public Listener installListener;
    public Listener adListener;
    public Listener deepLinkListener;
    public Listener conversionListener;
    public Application application;
    public Context context;
    /**
     * Bound to the main looper, so the delayed first-launch event runs on the UI thread whichever
     * thread called sendLaunch.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /** Upload addresses of the statistics records. */
    public static final String STATISTICS_ENDPOINT = "https://statistics.app-backend.example/report";
    public static final String STATISTICS_FALLBACK_ENDPOINT = "https://statistics.app-backend.example/report/plain";
    /** AppsFlyer dev key (a placeholder value). */
    public static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Starts the statistics SDK: the record store behind DatabaseProvider, the uploader, AppsFlyer
     * attribution (ConversionListener) and the launch record.
     */
    public void init(Application application, Config config) {
        this.application = application;
        this.context = application.getApplicationContext();
        this.config = config;
        // AppState is initialized first because EventStore.query reads
        // AppState.INSTANCE.getAppId() when it fills in records.
        AppState.INSTANCE.init(context, config.appKey);
        EventStore.context = context;
        EventStore.authority = DatabaseProvider.getAuthority(context);
        EventStore.uri = android.net.Uri.parse("content://" + EventStore.authority + "/report");
        EventUploader.endpoint = config.endpoint;
        EventUploader.fallbackEndpoint = config.fallbackEndpoint;
        // Runs off the calling thread on the serial executor type; cleanup comes before upload so
        // rows left at status 0 by the last run are pending again and sent in the same pass.
        executor.AppExecutor.runAsync(executor.AppExecutor.TYPE_SERIAL, new Runnable() {
            @Override
            public void run() {
                EventStore.cleanUpAtStart();
                EventUploader.uploadPending();
            }
        });
        // eventListener has to be an EventDispatcher because sendLaunch casts it, and it is set
        // before the sendLaunch(0) call below.
        EventDispatcher dispatcher = new EventDispatcher(config);
        eventListener = dispatcher;
        resolver = new ConversionListener(context, APPSFLYER_DEV_KEY);
        AppsFlyerLib.getInstance().start(application);
        sendLaunch(0);
    }

    /**
     * The first call creates the instance and later calls return the same object; that object has
     * no context or config until init runs.
     */
    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    /**
     * Needs init to have run, since context and config come from it; the sender and event config
     * share this tracker's config, and both listeners are set to null.
     */
    public AppEventBuilder newAppEventBuilder(){
        AppEventBuilder builder = new AppEventBuilder(context);
        Config config = this.config;
        PayloadSender sender = builder.sender;
        sender.config = config;

        EventConfig eventBuilder = builder.eventBuilder;
        eventBuilder.config = config;

        eventBuilder.listener = null;
        sender.listener = null;
        return builder;
    }

    /**
     * Also depends on init; the record's own uploader gets this tracker's config and a null
     * listener.
     */
    public EventRecord newEventRecord(){
        EventRecord eventRecord = new EventRecord();
        Config config = this.config;
        RecordUploader uploader = eventRecord.uploader;
        uploader.config = config;
        uploader.listener = null;
        return eventRecord;
    }

    /**
     * An empty cached campaign is read from the "Campaign" entry of the af_use_info preferences,
     * opened in mode 4 (Context.MODE_MULTI_PROCESS), and cached even when that read gives null.
     */
    public String getCampaign() {
        UseInfo useInfo = UseInfo.getInstance(application.getApplicationContext());
        if (TextUtils.isEmpty(useInfo.campaign)) {
            useInfo.campaign = useInfo.context.getSharedPreferences("af_use_info", 4).getString("Campaign", null);
        }
        return useInfo.campaign;
    }
    public ChannelUseType getUseInfo(){
        return UseInfo.getInstance(application.getApplicationContext()).getChannelUseType();
    }

    /**
     * Only Type_Unknow triggers the preference read; a missing UseType entry yields -100, which
     * goes to UseType.fromValue as is.
     */
    public UseType getUseType() {
        UseInfo useInfo = UseInfo.getInstance(application.getApplicationContext());
        if (useInfo.useType == UseType.Type_Unknow) {
            useInfo.useType = UseType.fromValue(useInfo.context.getSharedPreferences("af_use_info", 4).getInt("UseType", -100));
        }
        return useInfo.useType;
    }

    /**
     * The ab type is kept in memory and in prefs only when it is non-empty and AppState already
     * has a context; a launch event of type 0 is sent in every case, so two calls send two
     * launches.
     */
    public void setAbType(String abType) {
        AppState appState = AppState.INSTANCE;
        if (!TextUtils.isEmpty(abType)) {
            Context appContext = appState.context;
            if (appContext != null) {
                appState.abType = abType;
                Prefs.getInstance(appContext).putString("ab_type", appState.abType);
            }
        }
        this.sendLaunch(0);
    }

    /**
     * The first-boot flag defaults to true. On a fresh install the launch is posted 1000 ms later
     * on the main thread, and the flag is set to false at once. Other calls dispatch right away on
     * the calling thread. For example, init on a first run posts a delayed launch, and a setAbType
     * right after it dispatches directly, because apply has already changed the in-memory
     * preference value.
     */
    public final void sendLaunch(int openType) {
        boolean firstLaunch = Prefs.getInstance(this.context).getBoolean("is_first_boot", true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LaunchPayload launchPayload = new LaunchPayload();
                launchPayload.type = openType;
                ((EventDispatcher)eventListener).dispatch(launchPayload);
            }
        };
        if (firstLaunch) {
            this.handler.postDelayed(task, 1000L);
            Prefs.getInstance(this.context).getPreferences().edit().putBoolean("is_first_boot", false).apply();
        } else {
            LaunchPayload launchPayload = new LaunchPayload();
            launchPayload.type = openType;
            ((EventDispatcher)eventListener).dispatch(launchPayload);
        }
    }

}
