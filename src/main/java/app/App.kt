package app

import android.app.Application
import app.analytics.BuyTypeReporter
import app.common.AppForegroundMonitor
import app.config.ConfigManager
import app.context.AppContext
import app.info.InstallTimeRecorder
import app.install.AppParams
import app.info.SystemInfoCollector
import app.subscribe.SubscribeLauncher
import app.ui.InstallReferrerListener
import app.ui.PageEventTracker
import ads.manager.AdManager
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.FirebaseApp
import config.Config
import app.promo.PromoActivityCallbacks
import hotlaunch.HotLaunchAdManager
import tracking.Tracker

/**
 * The application. Sets the application context first, then starts the app-wide parts in the order
 * they depend on each other.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // 1) the application context every part reads
        AppContext.init(this)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        AppParams.params = AppParams(
            packageInfo.versionName ?: "", packageInfo.versionCode,
            applicationInfo.loadLabel(packageManager).toString(), CHANNEL,
            applicationInfo.icon, 0, 0
        )

        // 2) install record (files/iifn.info), foreground monitor and activity stack, device info
        InstallTimeRecorder()
        SystemInfoCollector()

        // 3) app-level lifecycle listeners; the hot-launch manager that opens HotSplashActivity;
        // the subscription tips shown once over the main screens
        AppForegroundMonitor.addListener(PageEventTracker())
        HotLaunchAdManager.register(this)
        registerActivityLifecycleCallbacks(PromoActivityCallbacks())

        // Firebase (installation id for the GUID, analytics); without a google_app_id resource it
        // stays uninitialised
        FirebaseApp.initializeApp(this)

        // 4) the statistics SDK (record store, uploader, AppsFlyer attribution, launch record);
        // BuyTypeReporter times how long the buy type takes to be known
        BuyTypeReporter.startTime = System.currentTimeMillis()
        Tracker.getInstance().init(
            this, Config(
                Tracker.STATISTICS_ENDPOINT, Tracker.STATISTICS_FALLBACK_ENDPOINT, packageName,
                AppParams.params.versionName, AppParams.params.appName
            )
        )
        Tracker.getInstance().resolver.buyTypeListener = BuyTypeReporter
        Tracker.getInstance().resolver.attributionListener = BuyTypeReporter

        // remote config: the first touch of ConfigManager loads the stored configs and starts
        // the fetch (each config keeps its default when the server fails)
        ConfigManager.configLoaded

        // 5) billing (the subscription core and its cached purchases), ad SDKs and AdManager
        // before the splash ad; the install referrer (logged only)
        SubscribeLauncher.init(this)
        AdManager.init(this)
        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        referrerClient.startConnection(InstallReferrerListener(referrerClient))
    }

    companion object {
        /** Read by app.permission.AppStateObserver; no subscription status code is known yet. */
        const val DEFAULT_CODE = 0

        /** Distribution channel the servers are told (the config signature sends "200"). */
        const val CHANNEL = "200"
    }
}
