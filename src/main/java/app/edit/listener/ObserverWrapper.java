/*
 * Dispatches androidx lifecycle Observer callbacks to one of four screens. The branch is chosen by
 * the kind index fixed at construction, and the stored target and the emitted value are cast to
 * the types that branch expects. Kind 0 reacts to a layer name in the editor by refreshing the GL
 * view and revealing a layer container. Kind 1 and any value above 2 forward an editable flag to a
 * theme store controller. Kind 2 runs when the splash config fetch reports success: it decides and
 * persists free-user status, may request a splash ad, and marks the splash view model ad-ready.
 */
package app.edit.listener;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.telnovan.cam.R$id;
import com.telnovan.cam.base.BaseViewModelActivity;
import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.splash.SplashActivity;

import app.common.d0_2;

import app.ads2.AdValidator;

import app.splash.SplashViewModel;
import app.splash.SplashAdListener;

import app.monitor.CountryDetector;
import app.monitor.Logger;

import app.ads.config.FreeKZConfig;
import app.ads.config.FreeUserConfigItem;

import app.prefs.PrefsDelegate;

import app.reflect.DelegatedProperty;

import app.targeting.FreeUserPrefs;

import app.config.ConfigManager;

import app.subscribe3.SubscriptionManager;

import subscription.SubscribeStatus;

import app.utils.CommonHelper;

import random.RandomGenerator;

import ads.manager.AdManager;
import ad.manager.AdCall;
import ad.manager.AdPosition;
import ad.manager.AdRequest;

import app.rect.ThemeStoreController;

import app.camera.panel.ThemeFragment;

import prisma.PrismaFragment;

import app.tracking.EventTracker;

import app.analytics.AnalyticsEvent;

import java.util.LinkedHashMap;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GLXSurfaceView;

public final class ObserverWrapper implements Observer {
    /**
     * Branch selector: 0 is the editor layer, 1 the Prisma fragment, 2 the splash activity, and
     * any other value the theme fragment. It must match the runtime type of target, or the cast in
     * onChanged throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ObserverWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // This boxed zero serves twice: as the lower bound of the random roll and as the stored
        // "not free" marker.
        Integer num = 0;
        boolean configFetched;
        switch (this.kind) {
            case 0:
                EditActivity editActivity = (EditActivity)this.target;
                String s = (String)obj;
                boolean reviewPrompted = EditActivity.reviewPrompted;
                d0_2.h(editActivity, "this$0");
                // A null layer name does nothing. For a non-null name the hashCode switch only
                // filters, and each branch still confirms the name with equals, so an unknown name
                // whose hash collides falls through silently.
                if (s != null) {
                    int hashCode = s.hashCode();
                    if (hashCode != -47999718) {
                        if (hashCode != 955170385) {
                            // Background layer: refresh the GL view, then show its background
                            // container if that container exists.
                            if (hashCode == 1875183836 && s.equals("layer_background")) {
                                final GLXSurfaceView backgroundView = (GLXSurfaceView)editActivity.findViewCached(R$id.glx_view);
                                backgroundView.p();
                                final ViewGroup backgroundLayout = backgroundView.i;
                                if (backgroundLayout != null) {
                                    backgroundLayout.setVisibility(0);
                                }
                            }
                        }
                        else if (s.equals("layer_global")) {
                            ((GLXSurfaceView)editActivity.findViewCached(R$id.glx_view)).p();
                        }
                    }
                    else if (s.equals("layer_mask")) {
                        // Mask layer mirrors the background branch but reveals the mask container
                        // instead. The global layer branch above only refreshes and shows nothing.
                        final GLXSurfaceView maskView = (GLXSurfaceView)editActivity.findViewCached(R$id.glx_view);
                        maskView.p();
                        final ViewGroup maskLayout = maskView.j;
                        if (maskLayout != null) {
                            maskLayout.setVisibility(0);
                        }
                    }
                }
                break;
            case 1:
                final PrismaFragment prismaFragment = (PrismaFragment)this.target;
                final Boolean prismaEditable = (Boolean)obj;
                int n = PrismaFragment.INITIAL_INDEX;
                d0_2.h(prismaFragment, "this$0");
                final ThemeStoreController helper = prismaFragment.helper;
                // A missing helper ends the callback with an exception instead of silently
                // dropping the flag.
                if (helper == null) {
                    d0_2.t("helper");
                    throw null;
                }
                d0_2.g(prismaEditable, "it");
                helper.setEditable(prismaEditable);
                // True clears waitingForVip, while false leaves it as it was, so this observer
                // only ever resets the flag and never sets it.
                if (prismaEditable) {
                    prismaFragment.waitingForVip = false;
                    break;
                }
                break;
            case 2:
                BaseViewModelActivity splashActivity = (SplashActivity)this.target;
                Boolean configFetchFlag = (Boolean)obj;
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                d0_2.h(splashActivity, "this$0");
                d0_2.g(configFetchFlag, "configFetchFlag");
                configFetched = configFetchFlag;
                // A false fetch result makes the whole branch a no-op: no free-user decision, no
                // ad request, and adReady stays untouched.
                if (configFetched) {
                    Logger.Companion logger = Logger.companion;
                    Logger.Companion.writeLog$default(logger, "SplashViewModel", "Config Fetch Success", false, 0, false, 28);
                    FreeUserPrefs freeUserPrefs = FreeUserPrefs.INSTANCE;
                    Objects.requireNonNull(freeUserPrefs);
                    final SubscribeStatus freeStatus = SubscribeStatus.FreeInSubscribe;
                    ConfigManager configManager = ConfigManager.instance;
                    final boolean defaultFree = false;
                    // This labelled block lets each outcome jump straight to the ad step with
                    // break freeUserCheck. When the free_kz switch is off, no subscription state
                    // is changed and no pref is written.
                    freeUserCheck: {
                        if (!((FreeKZConfig)configManager.getConfig("free_kz")).getConfigSwitch()) {
                            Logger.Companion logger2 = Logger.companion;
                            Logger.Companion.writeLog$default(logger2, "FreeKZConfigHelper", "\u514d\u8d39\u7528\u6237\u914d\u7f6e\u5173\uff0c\u4e0d\u5224\u65ad\u4efb\u4f55\u514d\u8d39\u903b\u8f91", false, 0, false, 28);
                            break freeUserCheck;
                        }
                        final PrefsDelegate freeUserSP = FreeUserPrefs.freeUserSP;
                        final DelegatedProperty<Object>[] freeUserDelegates = FreeUserPrefs.freeUserDelegates;
                        // A stored 1 means an earlier launch already chose free, so the in-memory
                        // subscription state is set without a new roll. A stored 0 only logs. Any
                        // other stored value triggers the one-time roll below.
                        if (((Number)freeUserSP.getValue(freeUserPrefs, freeUserDelegates[0])).intValue() == 1) {
                            Logger.Companion logger3 = Logger.companion;
                            Logger.Companion.writeLog$default(logger3, "FreeKZConfigHelper", "\u514d\u8d39\u7528\u6237\u914d\u7f6e\u5df2\u6709\u672c\u5730\u7f13\u5b58\uff0c\u76f4\u63a5\u8bbe\u7f6e\u4e3a\u514d\u8d39\u7528\u6237", false, 0, false, 28);
                            SubscriptionManager.setMemoryState(freeStatus);
                        }
                        else {
                            if (((Number)freeUserSP.getValue(freeUserPrefs, freeUserDelegates[0])).intValue() != 0) {
                                final String detectCountryCode = CountryDetector.detectCountryCode();
                                boolean isFree = defaultFree;
                                final RandomGenerator.DefaultRandom companion = RandomGenerator.Companion;
                                final Integer maxPercent = 100;
                                d0_2.h(maxPercent, "to");
                                // The roll is compared against each entry's freePercent. For
                                // example, a roll of 37 with freePercent 50 gives free, and with
                                // freePercent 30 gives not free. If no entry matches the country
                                // or ALL, isFree stays false.
                                final int intValue = CommonHelper.nextSafely(companion, num, maxPercent).intValue();
                                // an entry for the user's country decides at once; otherwise the last "ALL" entry decides
                                for (final FreeUserConfigItem freeUserConfigItem : ((FreeKZConfig)configManager.getConfig("free_kz")).getItemList()) {
                                    if (d0_2.c(freeUserConfigItem.getTargetCountry(), detectCountryCode)) {
                                        isFree = (intValue < freeUserConfigItem.getFreePercent());
                                        break;
                                    }
                                    if (d0_2.c(freeUserConfigItem.getTargetCountry(), "ALL")) {
                                        isFree = (intValue < freeUserConfigItem.getFreePercent());
                                    }
                                }
                                // The outcome is persisted as 1 or 0, so later launches take the
                                // cached branches above and never roll again. Each outcome is also
                                // tracked as an analytics event.
                                if (isFree) {
                                    SubscriptionManager.setMemoryState(freeStatus);
                                    freeUserSP.setValue(freeUserPrefs, freeUserDelegates[0], 1);
                                    EventTracker.track(new AnalyticsEvent("a000_free_suc", null, null, null, null, null, null, 126));
                                    Logger.Companion logger4 = Logger.companion;
                                    Logger.Companion.writeLog$default(logger4, "FreeKZConfigHelper", "\u514d\u8d39\u7528\u6237\u903b\u8f91\u5224\u65ad-\u8be5\u7528\u6237\u5b9a\u6027\u4e3a\u514d\u8d39\u7528\u6237", false, 0, false, 28);
                                }
                                else {
                                    freeUserSP.setValue(freeUserPrefs, freeUserDelegates[0], num);
                                    EventTracker.track(new AnalyticsEvent("u000_free_fail", null, null, null, null, null, null, 126));
                                    Logger.Companion logger5 = Logger.companion;
                                    Logger.Companion.writeLog$default(logger5, "FreeKZConfigHelper", "\u514d\u8d39\u7528\u6237\u903b\u8f91\u5224\u65ad-\u8be5\u7528\u6237\u5b9a\u6027\u4e3a\u975e\u514d\u8d39\u7528\u6237", false, 0, false, 28);
                                }
                                break freeUserCheck;
                            }
                            Logger.Companion logger6 = Logger.companion;
                            Logger.Companion.writeLog$default(logger6, "FreeKZConfigHelper", "\u514d\u8d39\u7528\u6237\u914d\u7f6e\u5df2\u6709\u672c\u5730\u7f13\u5b58\uff0c\u4e0d\u4e3a\u514d\u8d39\u7528\u6237", false, 0, false, 28);
                        }
                    }
                    // The splash ad is requested only when the view model's firstEnter is false,
                    // and only if the validator accepts the ad call. adReady is set true
                    // afterwards whether or not an ad was requested, so it marks the end of this
                    // step, not a loaded ad.
                    if (!((SplashViewModel)splashActivity.getViewModel()).firstEnter) {
                        long currentTimeMillis = System.currentTimeMillis();
                        LinkedHashMap map = new LinkedHashMap<>();
                        AdPosition adPosition = AdPosition.Splash;
                        String adId = adPosition.getAdId();
                        d0_2.h(adId, "adId");
                        AdCall adCall = AdManager.getAdCall(new AdRequest(null, adPosition, adId, map, null));
                        if (AdValidator.isValid(adCall)) {
                            adCall.setScene("splash");
                            // The timestamp taken before the request is handed to the listener.
                            // The listener is attached only when the call state is not 6, but load
                            // runs either way.
                            SplashAdListener splashAdListener = new SplashAdListener(currentTimeMillis);
                            if (adCall.state != 6) {
                                adCall.listener = splashAdListener;
                            }
                            AdManager.load(adCall);
                            Logger.Companion.writeLog$default(Logger.companion, "SplashViewModel", "\u52a0\u8f7d\u95ea\u5c4f\u5f00\u5c4f\u5e7f\u544a", false, 0, false, 28);
                            EventTracker.track(new AnalyticsEvent("t000_ads_get", null, adPosition.getPositionName(), adPosition.getAdId(), null, null, null, 114));
                        }
                    }
                    ((SplashViewModel)splashActivity.getViewModel()).adReady = true;
                    break;
                }
                break;
            // The theme fragment branch mirrors kind 1. It pushes the flag to themeHelper and
            // clears isApplyingTheme only when the flag is true, and a null helper throws.
            default:
                final ThemeFragment themeFragment = (ThemeFragment)this.target;
                final Boolean themeEditable = (Boolean)obj;
                int initialIndex = ThemeFragment.INITIAL_INDEX;
                d0_2.h(themeFragment, "this$0");
                final ThemeStoreController themeHelper = themeFragment.themeHelper;
                if (themeHelper == null) {
                    d0_2.t("helper");
                    throw null;
                }
                d0_2.g(themeEditable, "it");
                themeHelper.setEditable(themeEditable);
                if (themeEditable) {
                    themeFragment.isApplyingTheme = false;
                    break;
                }
                break;
        }
    }
}
